// Stand-in of the treasury base library (kd.tmc.fbp): the base of Qing analysis lists; the list's query runs only when verifyQueryParam lets it.
package kd.tmc.fbp.formplugin.qing;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractTmcQingAnlsListPlugin extends AbstractFormPlugin {

    @Override
    public void afterCreateNewData(EventObject e) {
        initDefaultQueryParam(new ReportQueryParam());
    }

    public void initDefaultQueryParam(ReportQueryParam queryParam) {
    }

    protected boolean verifyQueryParam(Map<String, Object> paramMap) {
        return true;
    }

    public void beforeQuery(ReportQueryParam param) {
    }

    /** Queries with the model's values; false when the check stops it. */
    public boolean query() {
        if (!verifyQueryParam(new HashMap<>(getModel().getDataEntity().getValues()))) {
            return false;
        }
        beforeQuery(new ReportQueryParam());
        return true;
    }
}
