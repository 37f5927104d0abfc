package app.api;

import e.l.d.j.c_2;

/**
 * page defaults to 0 and category_id to null when they are not set.
 */
public final class HomeIndexRequest implements c_2 {
    private String category_id;
    private int page;

    public HomeIndexRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public HomeIndexRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String a() {
        return "api/index/index";
    }
}
