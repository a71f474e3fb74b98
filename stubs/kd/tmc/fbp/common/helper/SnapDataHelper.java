// Stand-in of the treasury base library (kd.tmc.fbp): saved report query parameters and the parent view of a page.
package kd.tmc.fbp.common.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.IFormView;
import kd.bos.form.PageCache;
import kd.bos.host.FormView;

public class SnapDataHelper {
    private static final Map<String, ReportQueryParam> QUERY_PARAMS = new HashMap<>();

    public static void saveQueryParam(String formId, ReportQueryParam param, Object snapParam, boolean replace) {
        if (replace || !QUERY_PARAMS.containsKey(formId)) {
            QUERY_PARAMS.put(formId, param);
        }
    }

    public static ReportQueryParam getQueryParam(String formId) {
        return QUERY_PARAMS.get(formId);
    }

    /** The open view whose page id the page cache holds under "parentPageId", or null. */
    public static IFormView getParantView(PageCache pageCache) {
        return FormView.get(pageCache.get("parentPageId"));
    }
}
