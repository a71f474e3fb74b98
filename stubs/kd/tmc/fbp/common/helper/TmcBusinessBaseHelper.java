// Stand-in of the treasury base library (kd.tmc.fbp): base currencies of orgs and exchange rates of the data store.
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.DataStore;
import kd.bos.orm.query.QFilter;

public class TmcBusinessBaseHelper {

    public static DynamicObject getBaseCurrency(Long orgId) {
        DynamicObject org = DataStore.loadById("bos_org", orgId);
        return org == null ? null : DataStore.loadById("bos_currency", org.get("currency"));
    }

    /** The rate from one currency to the other in effect on the date, or null; one table serves every org. */
    public static BigDecimal getExchangeRate(Long fromCurrencyId, Long toCurrencyId, long orgId, Date date) {
        DynamicObject latest = null;
        for (DynamicObject rate : DataStore.load("bd_exrate", new QFilter("from", "=", fromCurrencyId).and("to", "=", toCurrencyId))) {
            Date since = (Date) rate.get("date");
            if (!since.after(date) && (latest == null || since.after((Date) latest.get("date")))) {
                latest = rate;
            }
        }
        return latest == null ? null : (BigDecimal) latest.get("rate");
    }
}
