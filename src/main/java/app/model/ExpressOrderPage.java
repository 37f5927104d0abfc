/*
 * One page of shipment orders with paging counters. Each order carries its express name and number
 * and a goods list, and each goods entry has a title and a number string.
 */
package app.model;

import java.util.List;

public final class ExpressOrderPage {
    public int total;
    public int per_page;
    public int current_page;
    public int last_page;
    public List<ExpressOrder> data;

    public static class ExpressOrder {
        public String id;
        public String user_id;
        /**
         * deliver_goods_ids is a single string, while goods below holds the goods objects
         * themselves.
         */
        public String deliver_goods_ids;
        public String user_address_id;
        public String createtime;
        public String express_number;
        public String express_name;
        /**
         * Null until assigned.
         */
        public List<ExpressGoods> goods;

        public static class ExpressGoods {
            public String id;
            public String title;
            public String number;
        }
    }
}
