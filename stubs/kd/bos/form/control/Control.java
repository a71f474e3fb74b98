// Stand-in of the platform (kd.bos): a control of a form, telling its click listeners.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {
    private final String key;
    private final List<AbstractFormPlugin> clickListeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(AbstractFormPlugin listener) {
        clickListeners.add(listener);
    }

    public List<AbstractFormPlugin> getClickListeners() {
        return clickListeners;
    }

    /** What the control shows, or null when it shows nothing of its own. */
    public String getState() {
        return null;
    }
}
