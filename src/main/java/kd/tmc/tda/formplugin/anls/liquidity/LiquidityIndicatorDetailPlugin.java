/*
 * Loads liquidity indicator rows for the chosen org view, org, query date, currency and amount
 * unit, and fills the "liquityentity" grid with them. A load runs after data binding, when org,
 * query date, currency or amount unit changes, and on the refresh button, while the detail button
 * opens a report in a new tab. Each load creates a snapshot data service by reflection, drops rows
 * whose indicator columns are all null or zero, and formats the kept rows. It also colours an
 * indicator's cell red when its month comparison value is positive, and shades every kept row.
 * Amounts are converted from the org view's base currency with rates held in an instance cache,
 * then divided by the amount unit, and a label shows the accounting period.
 */
package kd.tmc.tda.formplugin.anls.liquidity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.CellStyle;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportShowParameter;
import kd.tmc.fbp.common.helper.AmountTransHelper;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;
import kd.tmc.fbp.common.helper.TmcOrgDataHelper;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.snap.IDataSnapExecute;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.tda.common.helper.LiquidityDataCheckHelper;

/**
 * 流动性指标明细
 *
 */
public class LiquidityIndicatorDetailPlugin extends AbstractFormPlugin {

    private static final Log logger = LogFactory.getLog(LiquidityIndicatorDetailPlugin.class);

    private static final String OP_IND_DETAIL = "inddetail";
    private static final String COLOR_THEMECOLOR = "rgba(255, 0, 0, 1)";
    private static final String ROW_BACK_COLOR = "rgba(210, 234, 241, .2)";
    private static final String ROW_BACK_COLOR_BL = "rgba(0, 59, 97, .9)";
    /**
     * Filled and read only by getRate; it lives as long as the plugin instance, so rates are
     * reused across reloads.
     */
    private Map<String, BigDecimal> rateCache = new HashMap<>(16);

    /**
     * Loaded by name in loadDataAndFillEntry and cast to IDataSnapExecute, so the class must
     * implement that interface and have a public no-argument constructor.
     */
    private static final String LIQUIDITY_INDICATOR_CLASS = "kd.tmc.tda.report.liquidity.qing.LiquidityIndicatorDetailQingDataListPlugin";

    /**
     * The indicator columns checked by isEmptyRow; a row where every one of them is null or zero
     * is not shown.
     */
    private static final String[] COLS = {"assetsdebtrate", "intdebtrate", "quickratio", "flowratio", "intcoverratio", "duethreemonthamt",
            "fundduethreemthratio", "duethreemonthratio"};

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Both keys are handled in click, which dispatches on the control key.
        addClickListeners(OP_IND_DETAIL, "btnrefresh");
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String property = e.getProperty().getName();
        // Only these four fields trigger a reload here; a change to orgview does not reload
        // through this method.
        switch (property) {
            case "org":
            case "querydate":
            case "currency":
            case "amountunit":
                loadDataAndFillEntry();
                break;
            default:
                break;
        }
    }

    @Override
    public void afterBindData(EventObject event) {
        super.afterBindData(event);
        loadDataAndFillEntry();
    }


    @Override
    public void click(EventObject evt) {
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        switch (key) {
            case OP_IND_DETAIL:
                showLiquidityIndicatorDetail();
                break;
            case "btnrefresh":
                loadDataAndFillEntry();
                break;
            default:
                break;
        }

    }

    /**
     * Opens the report form "tda_liquidity_inddet" in a new main tab with an empty custom
     * parameter map, so it gets no filter values from this form.
     */
    private void showLiquidityIndicatorDetail() {
        ReportShowParameter parameter = new ReportShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        parameter.setFormId("tda_liquidity_inddet");
        Map<String, Object> paramMap = new HashMap<>(4);
        parameter.setCustomParams(paramMap);
        getView().showForm(parameter);
    }

    private void loadDataAndFillEntry() {
        DynamicObject orgview = (DynamicObject) getModel().getValue("orgview");
        DynamicObject org = (DynamicObject) getModel().getValue("org");
        Date queryDate = (Date) getModel().getValue("querydate");
        DynamicObject currency = (DynamicObject) getModel().getValue("currency");
        String amountUnit = (String) getModel().getValue("amountunit");
        // If any of the five values is empty, the method returns early and the grid and period
        // label keep their previous contents.
        if (EmptyUtil.isAnyoneEmpty(orgview, org, queryDate, currency, amountUnit)) {
            return;
        }
        QFilter orgViewFilter = new QFilter("orgview", "=", orgview);
        QFilter orgFilter = new QFilter("org", "=", org);
        QFilter currencyFilter = new QFilter("currency", "=", currency);
        QFilter queryDateFilter = new QFilter("querydate", "=", queryDate);
        QFilter amountUnitFilter = new QFilter("amountunit", "=", getModel().getValue("amountunit"));
        QFilter[] qFilters = new QFilter[]{orgViewFilter, orgFilter, queryDateFilter, currencyFilter, amountUnitFilter};
        List<Map<String, Object>> entryList = new ArrayList<>(10);
        List<CellStyle> cellStyles = new ArrayList<>(10);
        List<Integer> changeBackColorIndexs = new ArrayList<>(10);
        int index = 0;
        DataSet ds = null;
        // Any exception is only logged, and the grid is then filled with the rows collected before
        // the failure, which may be none.
        try {
            IDataSnapExecute service = (IDataSnapExecute) Class.forName(LIQUIDITY_INDICATOR_CLASS).newInstance();
            ds = service.data("tda_liquidity_inddet_qing", "", qFilters);
            Iterator<Row> iterator = ds.iterator();
            while (iterator.hasNext()) {
                Row row = iterator.next();
                //判空
                if (isEmptyRow(row)) {
                    continue;
                }
                // Index counts only kept rows, so it matches the grid row that the style and the
                // background colour apply to; every kept row is shaded.
                changeBackColorIndexs.add(index);
                cellStyles.addAll(createCellStyle(row, index));
                entryList.add(createLiquidityEntry(row));
                index += 1;
            }
        } catch (Exception e) {
            logger.error("获取流动性指标明细数据错误，", e);
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
        AbstractFormDataModel model = (AbstractFormDataModel) getModel();
        // The changed flag is saved before the fill, which runs between beginInit and endInit, and
        // restored afterwards, so a reload leaves the form's changed state as it was.
        boolean dataChanged = getModel().getDataChanged();
        model.beginInit();
        TmcViewInputHelper.batchFillEntity("liquityentity", model, entryList);
        model.endInit();
        this.getView().updateView("liquityentity");
        this.getModel().setDataChanged(dataChanged);
        EntryGrid entryGrid = this.getView().getControl("liquityentity");
        entryGrid.setCellStyle(cellStyles);
        // The form id picks a darker shade for that one form; every other form gets the lighter
        // shade.
        if ("tda_decisanlsresvisual_bl".equals(this.getView().getFormShowParameter().getFormId())) {
            entryGrid.setRowBackcolor(ROW_BACK_COLOR_BL, changeBackColorIndexs.stream().mapToInt(Integer::intValue).toArray());
        } else {
            entryGrid.setRowBackcolor(ROW_BACK_COLOR, changeBackColorIndexs.stream().mapToInt(Integer::intValue).toArray());
        }

        //根据实际取数时间的获取会计期间
        Label realdatetext = this.getView().getControl("realdatetext");
        Map<String, Object> paramMap = new HashMap<>(4);
        paramMap.put("querydate", queryDate);
        paramMap.put("orgview", getModel().getValue("orgview"));
        paramMap.put("org", getModel().getValue("org"));
        // The label shows the date from DateUtils.getLastDateOfAnyMonth with offset -1, formatted
        // as year and month, using the real query date rather than the selected one.
        Date realQueryDate = LiquidityDataCheckHelper.getRealQueryDate(paramMap);
        realdatetext.setText(String.format(ResManager.loadKDString("会计期间：%s", "LiquidityIndicatorDetailPlugin_0", "tmc-tda-formplugin", new Object[0]), DateUtils.formatString(DateUtils.getLastDateOfAnyMonth(realQueryDate, -1), "yyyy-MM")));
    }

    /**
     * 判断DataSet中的值是否全部为空或0
     *
     * @param row
     * @return
     */
    private boolean isEmptyRow(Row row) {
        // Returns false at the first column that is non-null and non-zero; compareTo is used so
        // that 0.00 also counts as zero.
        for (String col : COLS) {
            BigDecimal decimal = row.getBigDecimal(col);
            if (decimal != null && BigDecimal.ZERO.compareTo(decimal) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 创建单元格样式
     *
     * @param row
     * @param index
     * @return
     */
    private List<CellStyle> createCellStyle(Row row, int index) {
        // One style per check that passes, so every indicator whose month value is positive turns
        // red: intcoverratio, quickratio, flowratio and fundduethreemthratio. A null month value
        // counts as zero.
        List<CellStyle> cellStyles = new ArrayList<>(4);
        // 比较利息保障倍数
        BigDecimal intCoverRatioMonth = getDecimal(row, "intcoverratiomonth");
        if (intCoverRatioMonth.compareTo(BigDecimal.ZERO) > 0) {
            CellStyle cellStyle = new CellStyle();
            cellStyle.setFieldKey("intcoverratio");
            cellStyle.setRow(index);
            cellStyle.setForeColor(COLOR_THEMECOLOR);
            cellStyles.add(cellStyle);
        }
        // 比较速动比率
        BigDecimal quickRatioMonth = getDecimal(row, "quickratiomonth");
        if (quickRatioMonth.compareTo(BigDecimal.ZERO) > 0) {
            CellStyle cellStyle = new CellStyle();
            cellStyle.setFieldKey("quickratio");
            cellStyle.setRow(index);
            cellStyle.setForeColor(COLOR_THEMECOLOR);
            cellStyles.add(cellStyle);
        }
        // 比较流动比率
        BigDecimal flowRatioMonth = getDecimal(row, "flowratiomonth");
        if (flowRatioMonth.compareTo(BigDecimal.ZERO) > 0) {
            CellStyle cellStyle = new CellStyle();
            cellStyle.setFieldKey("flowratio");
            cellStyle.setRow(index);
            cellStyle.setForeColor(COLOR_THEMECOLOR);
            cellStyles.add(cellStyle);
        }
        // 比较资金比率
        BigDecimal fundDueThreeMthRatioMonth = getDecimal(row, "fundduethreemthratiomonth");
        if (fundDueThreeMthRatioMonth.compareTo(BigDecimal.ZERO) > 0) {
            CellStyle cellStyle = new CellStyle();
            cellStyle.setFieldKey("fundduethreemthratio");
            cellStyle.setRow(index);
            cellStyle.setForeColor(COLOR_THEMECOLOR);
            cellStyles.add(cellStyle);
        }
        return cellStyles;
    }


    /**
     * 创建流动性视图分录
     *
     * @param row
     * @return
     */
    private Map<String, Object> createLiquidityEntry(Row row) {
        // Rates are stored as strings with "%" appended, while ratios stay BigDecimal; all are
        // rounded half-up to two places. For example, 45.678 becomes "45.68%" and 1.005 becomes
        // 1.01. A null column counts as zero.
        Map<String, Object> liquidityMap = new HashMap<>(16);
        // 主体名称
        liquidityMap.put("orgname", row.getString("orgname"));
        liquidityMap.put("assetsdebtrate", getDecimal(row, "assetsdebtrate").setScale(2, RoundingMode.HALF_UP) + "%"); // 资产负债率
        liquidityMap.put("intdebtrate", getDecimal(row, "intdebtrate").setScale(2, RoundingMode.HALF_UP) + "%"); // 有息负债率
        liquidityMap.put("quickratio", getDecimal(row, "quickratio").setScale(2, RoundingMode.HALF_UP));    // 速动比率quickratio
        liquidityMap.put("flowratio", getDecimal(row, "flowratio").setScale(2, RoundingMode.HALF_UP)); // 流动比率flowratio
        liquidityMap.put("intcoverratio", getDecimal(row, "intcoverratio").setScale(2, RoundingMode.HALF_UP));    // 利息保障倍数
        // Only this amount goes through currency and unit conversion; rounding happens after the
        // conversion.
        liquidityMap.put("duethreemonthamt", tranRate(getDecimal(row, "duethreemonthamt")).setScale(2, RoundingMode.HALF_UP));    // 3个月内到期非金融负债(若无币转汇率转换）
        liquidityMap.put("fundduethreemthratio", getDecimal(row, "fundduethreemthratio").setScale(2, RoundingMode.HALF_UP));// 资金富余
        liquidityMap.put("duethreemonthratio", getDecimal(row, "duethreemonthratio").setScale(2, RoundingMode.HALF_UP) + "%");// 3个月内到期非金融负债占比
        return liquidityMap;
    }

    /**
     * A null column counts as zero, as it does in isEmptyRow.
     *
     * @param row
     * @param col
     * @return
     */
    private BigDecimal getDecimal(Row row, String col) {
        BigDecimal decimal = row.getBigDecimal(col);
        return decimal == null ? BigDecimal.ZERO : decimal;
    }

    /**
     * 金额计算的为本位币，再经过金额单位进行转换
     *
     * @param amt
     * @return
     */
    private BigDecimal tranRate(BigDecimal amt) {
        // The source currency is the base currency of the org view, and the target currency is the
        // form's currency field, which getRate reads.
        Long orgViewId = ((DynamicObject) getModel().getValue("orgview")).getLong("id");
        Long fromCurrencyId = AmountTransHelper.getBaseCurrency(orgViewId);
        //本位币转为目标币需要乘以汇率
        BigDecimal rate = getRate(fromCurrencyId, orgViewId);
        BigDecimal tranRateAmt = amt.multiply(rate);
        //金额单位
        BigDecimal amountUnit = new BigDecimal((String) getModel().getValue("amountunit"));
        return tranRateAmt.divide(amountUnit);
    }

    /**
     * 获取汇率
     *
     * @param fromCurrencyId
     * @return
     */
    private BigDecimal getRate(Long fromCurrencyId, Long orgViewId) {
        Date queryDate = (Date) getModel().getValue("querydate");
        // The cache key is built from the two ids, the target currency and the query date, and is
        // checked before any lookup, so a repeated call with the same inputs returns the stored rate.
        String key = fromCurrencyId + "_" + orgViewId + "_" + ((DynamicObject) getModel().getValue("currency")).getLong("id") + "_" + DateUtils.formatString(queryDate, "yyyy-MM-dd");
        if (rateCache.containsKey(key)) {
            return rateCache.get(key);
        }
        String orgRootId = TmcOrgDataHelper.getOrgRootId(orgViewId);
        BigDecimal rate = BigDecimal.ONE;
        // Without a root org the rate stays 1. The same applies when source and target currency
        // match, and when the exchange rate lookup returns null.
        if (EmptyUtil.isNoEmpty(orgRootId)) {
            long rootOrgId = Long.parseLong(orgRootId);
            Long tarCurrencyId = ((DynamicObject) getModel().getValue("currency")).getLong("id");
            if (fromCurrencyId.equals(tarCurrencyId)) {
                rate = BigDecimal.ONE;
            } else {
                rate = TmcBusinessBaseHelper.getExchangeRate(fromCurrencyId, tarCurrencyId, rootOrgId, queryDate);
                if (rate == null) {
                    rate = BigDecimal.ONE;
                }
            }
        }
        // The defaulted rate of 1 is cached as well, so a later call with the same key does not
        // retry the lookup.
        rateCache.put(key, rate);
        return rate;
    }

}
