package app.api;

import e.l.d.j.c_2;

/**
 * Carries no fields, only the endpoint path.
 */
public final class CategoryListRequest implements c_2 {
    @Override
    public String a() {
        return "api/common/get_category_list";
    }
}
