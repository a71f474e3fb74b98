// Stand-in of the platform (kd.bos): a text label.
package kd.bos.form.control;

public class Label extends Control {
    private String text;

    public Label(String key) {
        super(key);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getState() {
        return text;
    }
}
