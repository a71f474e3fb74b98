// Stand-in of the platform (kd.bos): rows read once, in order.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements Iterator<Row> {
    private final List<DynamicObject> rows;
    private int next;

    public DataSet(List<DynamicObject> rows) {
        this.rows = rows;
    }

    public Iterator<Row> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        return next < rows.size();
    }

    @Override
    public Row next() {
        return new Row(rows.get(next++));
    }

    /** Ends the reading: no row is read after it. */
    public void close() {
        next = rows.size();
    }

    /** Keeps the unread rows that meet "field op value", op being "=" or "!=". */
    public DataSet filter(String expression) {
        String[] parts = expression.trim().split("\\s+");
        boolean equal = "=".equals(parts[1]);
        if (!equal && !"!=".equals(parts[1])) {
            throw new UnsupportedOperationException(expression);
        }
        List<DynamicObject> kept = new ArrayList<>();
        for (DynamicObject row : rows.subList(next, rows.size())) {
            if (String.valueOf(row.get(parts[0])).equals(parts[2]) == equal) {
                kept.add(row);
            }
        }
        return new DataSet(kept);
    }
}
