// Stand-in of the platform (kd.bos): what to show a report form with.
package kd.bos.report;

import kd.bos.form.FormShowParameter;

public class ReportShowParameter extends FormShowParameter {
}
