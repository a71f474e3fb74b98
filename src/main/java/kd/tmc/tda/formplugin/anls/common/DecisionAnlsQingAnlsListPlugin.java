/*
 * Qing multidimensional analysis list plugin. It checks the license before the form opens and
 * requires an org view and query date before querying. When a parent view exists, it copies the
 * parent's dimension and measure values into its own model. For two parent entities it also keeps
 * type and link pairs in the page cache. A search from the report filter sets a page-cache marker.
 */
package kd.tmc.tda.formplugin.anls.common;

import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.IFormView;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.message.service.pa.util.StringUtil;
import kd.bos.report.events.SearchEvent;
import kd.bos.report.filter.ReportFilter;
import kd.bos.report.filter.SearchListener;
import kd.tmc.fbp.common.helper.SnapDataHelper;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.formplugin.qing.AbstractTmcQingAnlsListPlugin;
import kd.tmc.tda.common.helper.TdaLicenseCheckHelper;

/**
 * 多维分析列表插件
 *
 */
public class DecisionAnlsQingAnlsListPlugin extends AbstractTmcQingAnlsListPlugin implements SearchListener {

	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		// Registering this plugin as a search listener on the filter is what makes search() get
		// called.
		ReportFilter filter = (ReportFilter) this.getControl("reportfilterap");
        filter.addSearchListener(this);
	}

	@Override
	public void preOpenForm(PreOpenFormEventArgs e) {
		super.preOpenForm(e);
		TdaLicenseCheckHelper.checkTdaLicense(e);
	}
	
	/**
	 * 增加校验查询参数
	 */
	protected boolean verifyQueryParam(Map<String, Object> paramMap){
		// Query is allowed only when both orgview and querydate are filled on this form's model.
		return TmcViewInputHelper.checkMustInput(getView(), this.getModel(),
		         false, new String[] {"orgview","querydate"});
	}
	
	public void initDefaultQueryParam(ReportQueryParam queryParam) {
		// Saves the incoming query parameters under this form's id before any parent values are
		// copied.
		SnapDataHelper.saveQueryParam(this.getView().getFormShowParameter().getFormId(), queryParam, null, true);
		IFormView parentView = SnapDataHelper.getParantView(getPageCache());
		// Without a parent view, the fields keep their defaults and nothing is cached.
		if (EmptyUtil.isNoEmpty(parentView)) {
			/* 引入参数：维度和度量 */
			getModel().setValue("orgview", parentView.getModel().getValue("orgview"));
			getModel().setValue("org", parentView.getModel().getValue("org"));
			DynamicObject currency = (DynamicObject) parentView.getModel().getValue("currency");
			// Currency is set by primary key, taken from the parent's currency object.
			getModel().setValue("currency", currency.getPkValue());
			getModel().setValue("querydate", parentView.getModel().getValue("querydate"));
			getModel().setValue("amountunit",parentView.getModel().getValue("amountunit") );
			if("tda_decisanlsresvisual".equals(parentView.getEntityId()))
			{
				String paymentday = (String)parentView.getModel().getValue("paymentday");
				String custsupptype = (String)parentView.getModel().getValue("custsupptype");
				// Both values must be non-empty; otherwise neither is cached, so the cache never
				// holds one without the other.
				if(StringUtil.isNotEmpty(paymentday) && StringUtil.isNotEmpty(custsupptype)) {
					getPageCache().put("paymentday", paymentday);
					getPageCache().put("custsupptype", custsupptype);
				}

				typeLinkPageCache(parentView, "customtype", "date");

				typeLinkPageCache(parentView, "termtype", "term");
			} else if("tda_configtheme".equals(parentView.getEntityId())) {
				/* 配置主题：期限类型与期限 */
				typeLinkPageCache(parentView, "ccrtermtype", "ccrdate");
			}
		}
	}

	@Override
	public void beforeQuery(ReportQueryParam param) {
		super.beforeQuery(param);
	}


	@Override
	public void search(SearchEvent evt) {
		// Each filter search writes "hand" under the key "search"; nothing here clears it.
		getPageCache().put("search","hand");
	}

	/**
	 * Copies a parent type field and its linked field into the page cache under their own field
	 * names. For example, an empty termtype means neither termtype nor term is written.
	 */
	private void typeLinkPageCache(IFormView parentView,String typeTag,String linkTag)
	{
		String type = (String) parentView.getModel().getValue(typeTag);
		String typeLinkValue =(String) parentView.getModel().getValue(linkTag);
		if(StringUtil.isNotEmpty(type) && StringUtil.isNotEmpty(typeLinkValue)) {
			getPageCache().put(typeTag, type);
			getPageCache().put(linkTag, typeLinkValue);
		}
	}
}
