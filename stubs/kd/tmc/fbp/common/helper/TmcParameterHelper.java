// Stand-in of the treasury base library (kd.tmc.fbp): app parameters, kept per app, org and key in entity app_param.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class TmcParameterHelper {

    /** False when the parameter is not set for that org. */
    public static boolean getAppBoolParameter(String appId, long orgId, String key) {
        QFilter filter = new QFilter("app", "=", appId).and("org", "=", orgId).and("key", "=", key);
        DynamicObject parameter = TmcDataServiceHelper.loadSingleFromCache("app_param", filter.toArray());
        return parameter != null && Boolean.TRUE.equals(parameter.get("value"));
    }
}
