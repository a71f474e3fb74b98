// Stand-in of the platform (kd.bos): a report's query parameter.
package kd.bos.entity.report;

public class ReportQueryParam {
}
