// Stand-in of the platform (kd.bos): listens to report filter searches.
package kd.bos.report.filter;

import kd.bos.report.events.SearchEvent;

public interface SearchListener {

    void search(SearchEvent evt);
}
