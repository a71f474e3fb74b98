package kd.tmc.tda.report.liquidity.qing;

import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.snap.IDataSnapExecute;
import kd.tmc.tda.common.helper.LiquidityDataCheckHelper;

/**
 * 流动性指标明细取数
 *
 */
public class LiquidityIndicatorDetailQingDataListPlugin implements IDataSnapExecute {

    /**
     * Snapshot rows of the filters' org view and org at the real query date. Their amounts are in
     * the org view's base currency with unit 1, so the currency and amount unit filters are not
     * applied here.
     */
    @Override
    public DataSet data(String entity, String fields, QFilter[] filters) {
        Map<String, Object> paramMap = new HashMap<>(8);
        for (QFilter filter : filters) {
            paramMap.put(filter.getProperty(), filter.getValue());
        }
        QFilter filter = new QFilter("orgview", "=", paramMap.get("orgview"));
        filter.and("org", "=", paramMap.get("org"));
        filter.and("querydate", "=", LiquidityDataCheckHelper.getRealQueryDate(paramMap));
        return QueryServiceHelper.queryDataSet(getClass().getName(), entity, fields, filter.toArray(), null);
    }
}
