// Stand-in of the platform (kd.bos): queries of the data store; all fields are read, in stored order.
package kd.bos.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBys) {
        return new DataSet(DataStore.load(entity, filters));
    }
}
