// Stand-in of the platform (kd.bos): the edit of a combo field; items set here replace the metadata's.
package kd.bos.form.field;

import java.util.List;

import kd.bos.entity.ValueMapItem;
import kd.bos.form.control.Control;

public class ComboEdit extends Control {
    private List<ValueMapItem> comboItems;

    public ComboEdit(String key) {
        super(key);
    }

    public void setComboItems(List<ValueMapItem> comboItems) {
        this.comboItems = comboItems;
    }

    @Override
    public String getState() {
        return comboItems == null ? null : comboItems.toString();
    }
}
