package app.api;

import e.l.d.j.c_2;

/**
 * Carries no fields of its own, only the endpoint path.
 */
public final class ExpressListRequest implements c_2 {
    @Override
    public String a() {
        return "api/user/my_express_list";
    }
}
