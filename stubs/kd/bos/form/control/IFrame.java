// Stand-in of the platform (kd.bos): an embedded page.
package kd.bos.form.control;

public class IFrame extends Control {
    private String src;

    public IFrame(String key) {
        super(key);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String getState() {
        return src;
    }
}
