package kd.tmc.tda.formplugin.anls.home;

import java.util.List;

import kd.bos.entity.ValueMapItem;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.ComboEdit;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 决策分析结果可视化首页
 *
 */
public class DecisionAnlsVisualResHomePlugin extends AbstractDecisionAnlsHomePlugin {

    private static final String BLUE_ENTITY_NAME = "tda_decisanlsresvisual_bl";

    /**
     * Fills the theme combo "type" with the items of the blue entity and picks the first one when
     * the model holds none.
     */
    @Override
    protected void initThemesComboItem(Long orgView) {
        List<ValueMapItem> items = getEnumItemsByProperty("type");
        ComboEdit comboEdit = this.getView().getControl("type");
        comboEdit.setComboItems(items);
        if (EmptyUtil.isEmpty(this.getModel().getValue("type")) && !items.isEmpty()) {
            this.getModel().setValue("type", items.get(0).getValue());
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String property = e.getProperty().getName();
        typeLinkEvent(property, "customtype", "date", "typeLinkRefresh");
        typeLinkEvent(property, "termtype", "term", "typeLinkRefresh");
    }

    /**
     * Called by typeLinkEvent through reflection, so it is declared here with one boolean
     * parameter: reloads the page, rebuilding theme items only when asked.
     */
    protected void typeLinkRefresh(boolean needInitThemesComboItem) {
        reFresh(needInitThemesComboItem);
    }

    @Override
    protected String getBlueEntityName() {
        return BLUE_ENTITY_NAME;
    }
}
