/*
 * One page of id and name pairs with paging counters; data is null until assigned.
 */
package app.model;

import java.util.List;

public final class NamedPage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<NamedItem> data;

    public static class NamedItem {
        public String id;
        public String name;
    }
}
