// Stand-in of the treasury base library (kd.tmc.fbp): reads and saves rows of the stand-in host's data store.
package kd.tmc.fbp.common.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class TmcDataServiceHelper {

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity);
    }

    public static void save(DynamicObject[] rows) {
        for (DynamicObject row : rows) {
            DataStore.save(row);
        }
    }

    /** The rows meeting the filters, by pk; all their fields are read. */
    public static Map<Object, DynamicObject> loadFromCache(String entity, String fields, QFilter[] filters) {
        Map<Object, DynamicObject> rows = new LinkedHashMap<>();
        DataStore.load(entity, filters).forEach(row -> rows.put(row.getPkValue(), row));
        return rows;
    }

    public static DynamicObject loadSingleFromCache(String entity, QFilter[] filters) {
        return DataStore.load(entity, filters).stream().findFirst().orElse(null);
    }
}
