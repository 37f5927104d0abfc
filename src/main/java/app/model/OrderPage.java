/*
 * One page of OrderInfo records with paging counters; data is null until assigned.
 */
package app.model;

import java.util.List;

public final class OrderPage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<OrderInfo> data;
}
