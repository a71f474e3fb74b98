// Stand-in of the platform (kd.bos): a report's filter panel, telling its listeners of a search.
package kd.bos.report.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

public class ReportFilter extends Control {
    private final List<SearchListener> listeners = new ArrayList<>();

    public ReportFilter(String key) {
        super(key);
    }

    public void addSearchListener(SearchListener listener) {
        listeners.add(listener);
    }

    public List<SearchListener> getSearchListeners() {
        return listeners;
    }
}
