// Stand-in of the platform (kd.bos): the event before a form's new data is made.
package kd.bos.entity.datamodel.events;

public class BizDataEventArgs {
}
