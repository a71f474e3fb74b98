// Stand-in of the treasury base library (kd.tmc.fbp): required field checks and entry filling.
package kd.tmc.fbp.common.helper;

import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.IFormView;
import kd.tmc.fbp.common.util.EmptyUtil;

public class TmcViewInputHelper {

    /** Tips the empty fields, all of them or only the first, and tells whether none is empty. */
    public static boolean checkMustInput(IFormView view, AbstractFormDataModel model, boolean checkAll, String[] fields) {
        StringBuilder empty = new StringBuilder();
        for (String field : fields) {
            if (EmptyUtil.isEmpty(model.getValue(field)) && (checkAll || empty.length() == 0)) {
                empty.append(empty.length() == 0 ? "" : ", ").append(field);
            }
        }
        if (empty.length() > 0) {
            view.showTipNotification("请填写：" + empty);
        }
        return empty.length() == 0;
    }

    /** Replaces the entry's rows by the given ones. */
    public static void batchFillEntity(String entry, AbstractFormDataModel model, List<Map<String, Object>> rows) {
        model.getEntryRows(entry).clear();
        model.getEntryRows(entry).addAll(rows);
    }
}
