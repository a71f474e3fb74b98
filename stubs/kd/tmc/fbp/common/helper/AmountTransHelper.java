// Stand-in of the treasury base library (kd.tmc.fbp): the base currency of an org view, that of its root org.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class AmountTransHelper {

    public static Long getBaseCurrency(Long orgViewId) {
        String rootOrgId = TmcOrgDataHelper.getOrgRootId(orgViewId);
        DynamicObject currency = rootOrgId == null ? null : TmcBusinessBaseHelper.getBaseCurrency(Long.valueOf(rootOrgId));
        return currency == null ? null : currency.getLong("id");
    }
}
