// Stand-in of the treasury base library (kd.tmc.fbp): a service giving snapshot data of an entity.
package kd.tmc.fbp.common.snap;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;

public interface IDataSnapExecute {

    DataSet data(String entity, String fields, QFilter[] filters);
}
