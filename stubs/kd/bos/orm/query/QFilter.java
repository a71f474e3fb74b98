// Stand-in of the platform (kd.bos): a condition on a row; "=" and "in", joined by and, a row value compared by its pk.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        // Only "=" and "in" are accepted here, and any other operator throws, whereas the
        // platform's QFilter also takes operators such as ">" or "like".
        if (!"=".equals(cp) && !"in".equals(cp)) {
            throw new UnsupportedOperationException(cp);
        }
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(String property, String cp, Object value) {
        ands.add(new QFilter(property, cp, value));
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    public boolean test(DynamicObject row) {
        String actual = key(row.get(property));
        boolean met = "in".equals(cp) ? ((Collection<?>) value).stream().anyMatch(v -> key(v).equals(actual))
                : key(value).equals(actual);
        for (QFilter and : ands) {
            met &= and.test(row);
        }
        return met;
    }

    private static String key(Object value) {
        return String.valueOf(value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + ("in".equals(cp) ? value : key(value)));
        ands.forEach(and -> text.append(" and ").append(and));
        return text.toString();
    }
}
