package app.api;

import e.l.d.j.c_2;

/**
 * category_id stays null unless setCategoryId is called.
 */
public final class ZhuanyeListRequest implements c_2 {

    private String category_id;

    public ZhuanyeListRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    @Override
    public String a() {
        return "api/common/get_zhuanye_list";
    }
}
