/*
 * Picks the date from which liquidity snapshot rows are read: the latest snapshot date of the
 * given org view and org that is not after the requested date, or the requested date when there is
 * none.
 */
package kd.tmc.tda.common.helper;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 流动性数据校验
 *
 */
public class LiquidityDataCheckHelper {

    public static final String LIQUIDITY_SNAP_ENTITY = "tda_liquidity_inddet_qing";

    /**
     * 实际取数日期：不晚于查询日期、该组织视图与组织有流动性快照数据的最近日期；无数据时为查询日期
     */
    public static Date getRealQueryDate(Map<String, Object> paramMap) {
        Date queryDate = (Date) paramMap.get("querydate");
        QFilter filter = new QFilter("orgview", "=", paramMap.get("orgview"));
        filter.and("org", "=", paramMap.get("org"));
        // Every snapshot date of that pair is read, and no order is asked for, so the loop itself
        // keeps the latest one.
        DataSet ds = QueryServiceHelper.queryDataSet(LiquidityDataCheckHelper.class.getName(), LIQUIDITY_SNAP_ENTITY,
                "querydate", filter.toArray(), null);
        Date realQueryDate = null;
        Iterator<Row> iterator = ds.iterator();
        while (iterator.hasNext()) {
            Date date = iterator.next().getDate("querydate");
            // Equal dates pass, since after is false for them: with snapshots on 10-31 and 12-31
            // and a query date of 12-24, only 10-31 passes and is returned.
            if (!date.after(queryDate) && (realQueryDate == null || date.after(realQueryDate))) {
                realQueryDate = date;
            }
        }
        return realQueryDate == null ? queryDate : realQueryDate;
    }
}
