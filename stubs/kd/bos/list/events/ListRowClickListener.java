// Stand-in of the platform (kd.bos): listens to row clicks of a list.
package kd.bos.list.events;

public interface ListRowClickListener {
}
