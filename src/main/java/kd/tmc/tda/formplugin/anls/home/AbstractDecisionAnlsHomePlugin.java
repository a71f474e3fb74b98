/*
 * Base form plugin for a decision-analysis home page that loads or creates the current user's
 * saved default settings (org view and amount unit), fills the header fields, and points embedded
 * frames at board URLs. createNewData runs first and passes the chosen org view and amount unit to
 * afterCreateNewData through the page cache; afterCreateNewData then resolves the root permitted
 * org, asks the subclass to fill theme combo items and loads the frames. Header field changes, the
 * refresh button, tab switches and returns from the modal settings and query forms lead into
 * reFresh or appCache, which records this page id in the "tda" app cache under the user id.
 * reFresh sets a "coderefresh" page-cache flag that makes the next createNewData skip reading the
 * saved settings. Subclasses supply the theme combo items and the entity whose combo metadata
 * gives the display names for "type" and "amountunit".
 */
package kd.tmc.tda.formplugin.anls.home;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kd.bos.algo.DataSet;
import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.ComboProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.IFrame;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.ListRowClickListener;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.qing.plugin.actionhandler.QingActionDispatcher;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.util.StringUtils;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOrgDataHelper;
import kd.tmc.fbp.common.helper.TmcParameterHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

public abstract class AbstractDecisionAnlsHomePlugin extends AbstractFormPlugin implements ListRowClickListener, TabSelectListener, BeforeF7SelectListener {

    /**
     * Used only by typeLinkEvent to log reflection failures.
     */
    private static final Log logger = LogFactory.getLog(AbstractDecisionAnlsHomePlugin.class);
    /** 默认资金组织视图id **/
    public static final Long DEFAULT_FUN_ORG_VIEW_ID = 8L;
    // 按钮
    private static final String BTN_SET = "btnset";
    private static final String BTN_REFRESH = "btnrefresh";

    // 字段
    private static final String LABEL_ORGVIEW = "labelorgview";
    private static final String LABEL_ORG = "labelorg";
    private static final String LABEL_QUERYDATE = "labelquerydate";
    private static final String LABEL_CURRENCY = "labelcurrency";
    private static final String LABEL_AMOUNTUNIT = "labelamountunit";
    /**
     * Added to the form id by preOpenForm for the blue theme; later checks on a "_bl" ending pick
     * blue labels and blue boards.
     */
    private static final String BLUE_SUFFIX = "_bl";

    /**
     * Action ids that closedCallBack matches to tell a return from the settings form apart from
     * one from the query form.
     */
    public static final String SET_CALL_BACK = "setCallBack";
    public static final String QUERY_CALL_BACK = "queryCallBack";

    /**
     * Default amount unit, written to new or reset settings and used when the page cache holds
     * none.
     */
    public static final String AMOUNT_UNIT = "100000000";

    public void customEvent(CustomEventArgs e) {
        super.customEvent(e);
        String eventName = e.getEventName();
        // Only "linkageJump" events are handed to the Qing dispatcher with this view; all others
        // reach only the base class.
        if ("linkageJump".equals(eventName)) {
            QingActionDispatcher.dispatch(e, getView());
        }
    }

    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        DynamicObject defaultSet = getCurrentUserDefaultSet();
        // The endsWith check keeps the suffix from being added twice, e.g. form id "x_bl" stays
        // "x_bl" instead of becoming "x_bl_bl".
        if (EmptyUtil.isNoEmpty(defaultSet) && "blue".equals(defaultSet.getString("theme"))
                && !e.getFormShowParameter().getFormId().endsWith(BLUE_SUFFIX)) {
            e.getFormShowParameter().setFormId(e.getFormShowParameter().getFormId() + BLUE_SUFFIX);
        }
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);

        // Both click and item-click listeners are registered on the same keys; click dispatches
        // them by key.
        this.addClickListeners(BTN_SET, BTN_REFRESH, LABEL_ORGVIEW, LABEL_ORG, LABEL_QUERYDATE, LABEL_CURRENCY, LABEL_AMOUNTUNIT);
        this.addItemClickListeners(BTN_SET, BTN_REFRESH, LABEL_ORGVIEW, LABEL_ORG, LABEL_QUERYDATE, LABEL_CURRENCY, LABEL_AMOUNTUNIT);

        // Selecting a tab of "tabap" only renews the app cache entry through tabSelected.
        Tab mainTab = this.getView().getControl("tabap");
        mainTab.addTabSelectListener(this);

        // F7 listeners on both base data fields let beforeF7Select narrow their lists.
        BasedataEdit orgview = this.getView().getControl("orgview");
        orgview.addBeforeF7SelectListener(this);
        BasedataEdit org = this.getView().getControl("org");
        org.addBeforeF7SelectListener(this);
    }

    @Override
    public void createNewData(BizDataEventArgs e) {
        // When reFresh has set "coderefresh", settings are not read and the page cache keeps its
        // earlier values; the flag is removed at the end either way, so it affects only one call.
        if (!getPageCache().getAll().containsKey("coderefresh")) {
            DynamicObject set = getCurrentUserDefaultSet();
            String amountUnit = AMOUNT_UNIT;
            Date date = new Date();
            long userId = RequestContext.get().getCurrUserId();
            boolean isEnableDefaultOrgView = isEnableDefaultOrgView();
            long orgViewId;
            // No saved settings yet: a record is built for this user with the first authorized org
            // view and the default amount unit.
            if (set == null) {
                DynamicObject userSetDy = TmcDataServiceHelper.newDynamicObject("tda_userdefaultset");

                userSetDy.set("user", userId);
                orgViewId = getDefaultOrgViewId(userId, isEnableDefaultOrgView);
                // No usable org view: the settings page opens and the method returns before
                // writing the page cache, so afterCreateNewData finds no org view id.
                if (orgViewId == 0L) {
                    showSetPage();
                    return;
                }
                userSetDy.set("orgview", orgViewId);
                userSetDy.set("amountunit", amountUnit);

                userSetDy.set("creator", userId);
                userSetDy.set("modifier", userId);
                userSetDy.set("createdate", date);
                userSetDy.set("modifydate", date);

                TmcDataServiceHelper.save(new DynamicObject[]{userSetDy});
            } else {
                orgViewId = set.getLong("orgview.id");
                amountUnit = set.getString("amountunit");
                // The saved view is the default view but that view is disabled: it is replaced by
                // the first other authorized view, the amount unit is reset to the default and the
                // record is saved again; with no other view an error is thrown.
                if (!isEnableDefaultOrgView && orgViewId == DEFAULT_FUN_ORG_VIEW_ID) {
                    orgViewId = getDefaultOrgViewId(userId, isEnableDefaultOrgView);
                    if (0L == orgViewId) {
                        throw new KDBizException(
                                ResManager.loadKDString("无可用资金组织视图，请配置组织视图权限或启用默认资金组织视图。", "DecisionAnlsVisualResHomePlugin_1",
                                        "tmc-tda-formplugin", new Object[0]));
                    }
                    set.set("modifydate", date);
                    set.set("orgview", orgViewId);
                    set.set("amountunit", AMOUNT_UNIT);
                    TmcDataServiceHelper.save(new DynamicObject[]{set});
                }
            }
            // afterCreateNewData reads these two entries; this is the only hand-off between the
            // two events.
            getPageCache().put("orgview", String.valueOf(orgViewId));
            getPageCache().put("amountunit", amountUnit);
            appCache();
        }
        getPageCache().remove("coderefresh");

    }

    public void afterCreateNewData(EventObject e) {

        String orgViewId = getPageCache().get("orgview");
        String amountUnit = getPageCache().get("amountunit");
        // Empty cache entries fall back to org view 0 and the default amount unit.
        amountUnit = EmptyUtil.isEmpty(amountUnit) ? AMOUNT_UNIT : amountUnit;

        Long orgView = EmptyUtil.isEmpty(orgViewId) ? Long.valueOf(0L) : Long.valueOf(orgViewId);
        getModel().setValue("orgview", orgView);
        getModel().setValue("amountunit", amountUnit);

        // The org field is set to the root org the user may use in this view; an empty result
        // stops page creation with an error.
        Long orgId = getRootPermOrgIdByOrgView(orgView);
        if (EmptyUtil.isEmpty(orgId)) {
            throw new KDBizException(ResManager.loadKDString("当前组织视图下无可用组织，请分配组织权限。",
                    "DecisionAnlsVisualResHomePlugin_2", "tmc-tda-formplugin", new Object[0]));
        }
        getModel().setValue("org", orgId);

        if (EmptyUtil.isNoEmpty(orgId)) {
            getPageCache().put("org", String.valueOf(orgId));
        } else {
            getPageCache().put("org", null);
        }
        // Runs before the blue labels are set, so setLabelTopName reads whatever "type" value the
        // subclass leaves in the model.
        initThemesComboItem(orgView);

        if (this.getView().getFormShowParameter().getFormId().endsWith(BLUE_SUFFIX)) {
            setBlueTopLabel();
        }
        initQingBoardSrc();
    }

    /**
     * Called once on page creation and again by reFresh when it is asked to rebuild combo items.
     */
    protected abstract void initThemesComboItem(Long orgView);

    /**
     * Loads enabled tda_qingboard rows for the zh_CN language and the current theme (blue when the
     * form id ends with "_bl", else white) and sets each named IFrame's src; rows naming a control
     * this form lacks are skipped. The random UUID parameter gives a new URL on each call, e.g.
     * "<src>&randomStr=<uuid>", so the frames load again on every refresh.
     */
    private void initQingBoardSrc() {
        QFilter filter = new QFilter("enable", "=", Boolean.TRUE);
        if (this.getView().getFormShowParameter().getFormId().endsWith(BLUE_SUFFIX)) {
            filter.and("theme", "=", "blue");
        } else {
            filter.and("theme", "=", "white");
        }
        filter.and("language", "=", "zh_CN");
        Map<Object, DynamicObject> boards =
                TmcDataServiceHelper.loadFromCache("tda_qingboard", "control,src", filter.toArray());
        for (DynamicObject board : boards.values()) {
            IFrame iFrame = this.getControl(board.getString("control"));
            if (EmptyUtil.isNoEmpty(iFrame)) {
                iFrame.setSrc(board.getString("src") + "&randomStr=" + UUID.randomUUID());
            }
        }
    }

    /**
     * Reads the TDA app boolean parameter for the org of the current request.
     */
    public static boolean isEnableDefaultOrgView() {
        return TmcParameterHelper.getAppBoolParameter(TmcAppEnum.TDA.getId(), RequestContext.get().getOrgId(),
                "isenabledefaultorgview");
    }

    /**
     * Returns the id of the first row of the user's authorized org view dataset, with the default
     * view left out when it is disabled, or 0 when no row remains; callers treat 0 as no usable
     * view.
     */
    private long getDefaultOrgViewId(long userId, boolean isEnableDefaultOrgView) {
        long orgViewId = 0L;
        DataSet orgViewDataSet = TmcOrgDataHelper.getAuthorizedBankOrgViewDataSet(userId);
        if (!isEnableDefaultOrgView) {
            orgViewDataSet = orgViewDataSet.filter("id != " + DEFAULT_FUN_ORG_VIEW_ID);
        }
        if (orgViewDataSet.hasNext()) {
            orgViewId = orgViewDataSet.next().getLong("id");
        }
        return orgViewId;
    }

    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        AbstractOperate op = (AbstractOperate) args.getSource();
        String key = op.getOperateKey();
        // Only the "refresh" operation renews the cache entry; no operation is cancelled here.
        switch (key) {
            case "refresh":
                appCache();
                break;
            default:
                break;
        }
    }

    public void propertyChanged(PropertyChangedArgs e) {
        String property = e.getProperty().getName();
        // An org view change picks a new root org; org, query date, currency and amount unit
        // changes reload the page with theme combo items rebuilt, and an org change also updates
        // the title label on the blue result form.
        switch (property) {
            case "orgview":
                setOrgInfo();
                break;
            case "org":
                if ("tda_decisanlsresvisual_bl".equals(this.getView().getFormShowParameter().getFormId())) {
                    setLabelTopName();
                }
                reFresh(true);
                break;
            case "querydate":
            case "currency":
            case "amountunit":
                reFresh(true);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the root permitted org for the selected org view; when none exists the cached org
     * is cleared and an error is thrown before the org field is touched, otherwise the org is
     * cached and set.
     */
    private void setOrgInfo() {
        DynamicObject orgview = (DynamicObject) this.getModel().getValue("orgview");
        if (EmptyUtil.isNoEmpty(orgview)) {
            Long orgViewId = orgview.getLong("id");
            Long orgId = getRootPermOrgIdByOrgView(orgViewId);
            if (!EmptyUtil.isNoEmpty(orgId)) {
                getPageCache().put("org", null);
                throw new KDBizException(ResManager.loadKDString("当前组织视图下无可用组织，请分配组织权限。",
                        "DecisionAnlsVisualResHomePlugin_2", "tmc-tda-formplugin", new Object[0]));
            }
            getPageCache().put("org", String.valueOf(orgId));
            getModel().setValue("org", orgId);
        }
    }

    public void click(EventObject evt) {
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        // Set button opens the settings form, refresh button reloads, and any header label opens
        // the query form.
        switch (key) {
            case BTN_SET:
                showSetPage();
                break;
            case BTN_REFRESH:
                reFresh(true);
                break;
            case LABEL_ORGVIEW:
            case LABEL_ORG:
            case LABEL_QUERYDATE:
            case LABEL_CURRENCY:
            case LABEL_AMOUNTUNIT:
                showQueryPage();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless all five header fields hold values. Otherwise it renews the app cache
     * entry, sets "coderefresh" so the next createNewData skips the saved settings, rebuilds theme
     * combo items only when asked, and always reloads the frames.
     */
    protected void reFresh(boolean needInitThemesComboItem) {
        DynamicObject orgview = (DynamicObject) this.getModel().getValue("orgview");
        DynamicObject org = (DynamicObject) this.getModel().getValue("org");
        Date queryDate = (Date) this.getModel().getValue("querydate");
        DynamicObject currency = (DynamicObject) this.getModel().getValue("currency");
        String amountUnit = (String) this.getModel().getValue("amountunit");
        if (EmptyUtil.isAnyoneEmpty(orgview, org, queryDate, currency, amountUnit)) {
            return;
        }
        appCache();
        getPageCache().put("coderefresh", "true");
        if (needInitThemesComboItem) {
            initThemesComboItem(orgview.getLong("id"));
        }
        initQingBoardSrc();
    }

    /**
     * Helper for subclasses that tie a type combo (typeTag) to a dependent combo (linkTag). A
     * non-empty type, or a link cleared to empty, calls the method named methodName with false by
     * reflection; getDeclaredMethod searches only the runtime class, so that method must be
     * declared in the concrete subclass with one primitive boolean parameter. Clearing the type
     * empties the link value and its items, and a non-empty link reloads without rebuilding theme
     * items. Any exception, including a missing method, is logged and swallowed.
     */
    protected void typeLinkEvent(String propertyChanged, String typeTag, String linkTag, String methodName) {
        try {
            if (propertyChanged.equals(typeTag)) {
                String type = (String) getModel().getValue(typeTag);
                if (EmptyUtil.isNoEmpty(type)) {
                    Method method = this.getClass().getDeclaredMethod(methodName, boolean.class);
                    method.invoke(this, false);
                } else {
                    this.getModel().setValue(linkTag, "");
                    ComboEdit comboEdit = this.getView().getControl(linkTag);
                    comboEdit.setComboItems(null);
                }
            } else if (propertyChanged.equals(linkTag)) {
                String date = (String) getModel().getValue(linkTag);
                if (EmptyUtil.isEmpty(date)) {
                    Method method = this.getClass().getDeclaredMethod(methodName, boolean.class);
                    method.invoke(this, false);
                } else {
                    reFresh(false);
                }
            }
        } catch (Exception e) {
            logger.error("反射根据类型设置下拉框列表失败", e);
        }
    }

    public void beforeF7Select(BeforeF7SelectEvent evt) {

        String property = evt.getProperty().getName();
        ListShowParameter showParameter = (ListShowParameter) evt.getFormShowParameter();
        switch (property) {
            case "orgview":
                // Same selection rule as getDefaultOrgViewId: authorized views, minus the default
                // view while it is disabled; the set removes duplicate ids.
                DataSet ds = TmcOrgDataHelper.getAuthorizedBankOrgViewDataSet(RequestContext.get().getCurrUserId());
                boolean isEnableDefaultOrgView = isEnableDefaultOrgView();
                if (!isEnableDefaultOrgView) {
                    ds = ds.filter("id != " + DEFAULT_FUN_ORG_VIEW_ID);
                }
                Set<Long> ids = new HashSet<>(16);
                while (ds.hasNext()) {
                    ids.add(ds.next().getLong("id"));
                }
                // The collected ids become an "in" filter on the F7 list.
                showParameter.getListFilterParameter().getQFilters().add(new QFilter("id", "in", ids));
                break;

            case "org":
                DynamicObject orgView = (DynamicObject) this.getModel().getValue("orgview");
                // With an org view chosen, its number is passed to the list as
                // "orgViewSchemeNumber"; without one an id = -1 filter is added to the list
                // instead.
                if (orgView != null) {
                    showParameter.setCustomParam("orgViewSchemeNumber", orgView.getString("number"));
                } else {
                    showParameter.getListFilterParameter().getQFilters()
                            .add(new QFilter("id", "=", -1));
                }
                break;
            default:
                break;
        }
    }

    // 切换页签后刷新缓存
    public void tabSelected(TabSelectEvent tabSelectEvent) {
        // Switching tabs renews the app cache entry so it keeps pointing at this page.
        appCache();
    }

    /**
     * Stores this page id under key userId + "mainpageid", e.g. user 1001 gives "1001mainpageid",
     * with a 60000 timeout; each call overwrites the entry, so the user's most recently active
     * home page wins.
     */
    private void appCache() {
        AppCache.get("tda")
                .put(RequestContext.get().getCurrUserId() + "mainpageid", this.getView().getPageId(),
                        60000);
    }

    // 打开设置页
    private void showSetPage() {
        // Opens the settings form modally, in edit mode on the user's existing record or in
        // add-new mode when none exists; its return is handled under SET_CALL_BACK.
        BaseShowParameter showParameter = new BaseShowParameter();
        showParameter.setFormId("tda_userdefaultset");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCloseCallBack(new CloseCallBack(this, SET_CALL_BACK));
        DynamicObject defaultSet = getCurrentUserDefaultSet();

        if (EmptyUtil.isNoEmpty(defaultSet)) {
            showParameter.setPkId(defaultSet.getPkValue());
            showParameter.setStatus(OperationStatus.EDIT);
        } else {
            showParameter.setStatus(OperationStatus.ADDNEW);
        }

        getView().showForm(showParameter);
    }

    // 打开查询页
    private void showQueryPage() {
        // The query form gets no parameters; its returned map is applied in closedCallBack under
        // QUERY_CALL_BACK.
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("tda_userqueryset");
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        showParameter.setCloseCallBack(new CloseCallBack(this, QUERY_CALL_BACK));
        getView().showForm(showParameter);
    }

    @SuppressWarnings("unchecked")
    public void closedCallBack(ClosedCallBackEvent evt) {
        // 设置页
        if (SET_CALL_BACK.equals(evt.getActionId())) {
            Object returnData = evt.getReturnData();
            // An empty return leaves the page unchanged.
            if (EmptyUtil.isNoEmpty(returnData)) {
                Map<String, Object> returnMap = (Map<String, Object>) returnData;
                if (returnMap.get("orgview") != null) {
                    // Here "orgview" arrives as an object; its id becomes the org view, the root
                    // permitted org becomes the org, and that org's base currency becomes the
                    // currency, or 0 when none is found.
                    DynamicObject dynamicObject = (DynamicObject) returnMap.get("orgview");
                    Long orgViewId = dynamicObject.getLong("id");
                    this.getModel().setValue("orgview", orgViewId);
                    Long defaultOrgId = getRootPermOrgIdByOrgView(orgViewId);
                    this.getModel().setValue("org",
                            defaultOrgId);
                    this.getModel().setValue("currency", getDefaultCurrencyByOrg(defaultOrgId));
                }
                if (returnMap.get("amountunit") != null) {
                    this.getModel().setValue("amountunit", returnMap.get("amountunit"));
                }
                // Blue labels are redrawn only on the blue result form here, while the query
                // branch below redraws them for every form.
                if ("tda_decisanlsresvisual_bl".equals(this.getView().getFormShowParameter().getFormId())) {
                    setBlueTopLabel();
                }
                appCache();
            }
        }
        // 查询页
        else if (QUERY_CALL_BACK.equals(evt.getActionId())) {
            Object returnData = evt.getReturnData();
            if (EmptyUtil.isNoEmpty(returnData)) {
                Map<String, Object> returnMap = (Map<String, Object>) returnData;
                // Org view and org are applied only when returned, but query date, currency and
                // amount unit are always written, even when the map holds null for them.
                if (returnMap.get("orgview") != null) {
                    this.getModel().setValue("orgview", returnMap.get("orgview"));
                }
                if (returnMap.get("org") != null) {
                    this.getModel().setValue("org", returnMap.get("org"));
                }
                this.getModel().setValue("querydate", returnMap.get("querydate"));
                this.getModel().setValue("currency", returnMap.get("currency"));
                this.getModel().setValue("amountunit", returnMap.get("amountunit"));
                setBlueTopLabel();
                appCache();
            }
        }
    }

    /**
     * Reads the current user's tda_userdefaultset record from cache; createNewData treats a null
     * result as no record yet.
     */
    private DynamicObject getCurrentUserDefaultSet() {
        // 获取当前用户的默认设置
        long userId = RequestContext.get().getCurrUserId();
        QFilter filter = new QFilter("user.id", "=", userId);

        return TmcDataServiceHelper.loadSingleFromCache("tda_userdefaultset", filter.toArray());
    }

    // 根据orgViewId获取根权限组织
    private Long getRootPermOrgIdByOrgView(Long orgViewId) {
        if (EmptyUtil.isNoEmpty(orgViewId)) {
            return TmcOrgDataHelper.getPermRootOrgId(RequestContext.get().getCurrUserId(),
                    this.getView().getFormShowParameter().getAppId(), "tda_decisanlsresvisual", "47150e89000000ac",
                    orgViewId);
        }
        return null;
    }

    /**
     * Returns the id of the org's base currency, or 0 when the org is null or no currency is
     * found.
     */
    private Long getDefaultCurrencyByOrg(Long orgId) {
        Long currency = 0L;
        if (orgId != null) {
            DynamicObject standardCurrency = TmcBusinessBaseHelper.getBaseCurrency(orgId);
            DynamicObject baseCurrency;
            if (standardCurrency == null) {
                baseCurrency = TmcBusinessBaseHelper.getBaseCurrency(orgId);
            } else {
                baseCurrency = standardCurrency;
            }
            if (baseCurrency != null) {
                currency = baseCurrency.getLong("id");
            }
        }
        return currency;
    }

    /**
     * Sets the title to the org short name plus the display name of the current "type" value, e.g.
     * "Short - TypeName"; a blank short name leaves only the type name, and a value with no
     * matching combo item gives an empty type name. The org field must be set.
     */
    protected void setLabelTopName() {

        DynamicObject org = (DynamicObject) this.getModel().getValue("org");
        String simpleName = org.getString("simplename");

        List<ValueMapItem> typeProperty = getEnumItemsByProperty("type");
        String typeName = "";
        if (!typeProperty.isEmpty()) {
            for (ValueMapItem valueMapItem : typeProperty) {
                if (valueMapItem.getValue().equals(this.getModel().getValue("type"))) {
                    typeName = String.valueOf(valueMapItem.getName());
                    break;
                }
            }
        }

        Label labelTopName = this.getView().getControl("labeltopname");
        if (StringUtils.isBlank(simpleName)) {
            labelTopName.setText(typeName);
        } else {
            labelTopName.setText(simpleName + " - " + typeName);
        }
    }

    /**
     * Copies org view, org, query date (as yyyy-MM-dd), currency and amount unit into the blue
     * header labels; org view, org and currency must be set.
     */
    private void setBlueTopLabel() {
        DynamicObject orgView = (DynamicObject) this.getModel().getValue("orgview");
        DynamicObject org = (DynamicObject) this.getModel().getValue("org");
        DynamicObject currency = (DynamicObject) this.getModel().getValue("currency");

        Label labelOrgView = this.getView().getControl("labelorgview");
        labelOrgView.setText(orgView.getString("name"));
        Label labelOrg = this.getView().getControl("labelorg");
        labelOrg.setText(org.getString("name"));
        setLabelTopName();
        Label labelBizDate = this.getView().getControl("labelquerydate");
        labelBizDate.setText(DateUtils.formatString((Date) this.getModel().getValue("querydate"), "yyyy-MM-dd"));
        Label labelCurrency = this.getView().getControl("labelcurrency");
        labelCurrency.setText(currency.getString("name"));
        Label labelAmountUnit = this.getView().getControl("labelamountunit");
        List<ValueMapItem> unitProperty = getEnumItemsByProperty("amountunit");
        // The amount unit label shows the combo item name matching the model value; with no combo
        // items it falls back to fixed localized text, and a value with no match leaves the label
        // unchanged.
        if (!unitProperty.isEmpty()) {
            for (ValueMapItem valueMapItem : unitProperty) {
                if (valueMapItem.getValue().equals(this.getModel().getValue("amountunit"))) {
                    labelAmountUnit.setText(String.valueOf(valueMapItem.getName()));
                    break;
                }
            }
        } else {
            labelAmountUnit.setText(ResManager.loadKDString("亿元", "DecisionAnlsVisualResHomePlugin_0",
                    "tmc-tda-formplugin", new Object[0]));
        }
    }

    /**
     * Reads combo items of the property from the entity named by getBlueEntityName; returns an
     * empty list when the entity lacks the property, and casts any property found to a combo
     * property.
     */
    public List<ValueMapItem> getEnumItemsByProperty(String property) {
        MainEntityType dataEntityType =
                (MainEntityType) MetadataServiceHelper.getDataEntityType(getBlueEntityName());
        DynamicProperty propertyObj = dataEntityType.getProperty(property);
        if (propertyObj == null) {
            return Collections.emptyList();
        } else {
            return ((ComboProp) propertyObj).getComboItems();
        }
    }

    /**
     * Entity whose combo metadata supplies the display names used by setLabelTopName and
     * setBlueTopLabel.
     */
    protected abstract String getBlueEntityName();

}
