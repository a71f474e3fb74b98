// Stand-in of the platform (kd.bos): one row of a DataSet.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

public class Row {
    private final DynamicObject data;

    public Row(DynamicObject data) {
        this.data = data;
    }

    public String getString(String field) {
        return data.getString(field);
    }

    public Long getLong(String field) {
        return data.getLong(field);
    }

    public Date getDate(String field) {
        return (Date) data.get(field);
    }

    public BigDecimal getBigDecimal(String field) {
        Object value = data.get(field);
        return value == null ? null : new BigDecimal(value.toString());
    }
}
