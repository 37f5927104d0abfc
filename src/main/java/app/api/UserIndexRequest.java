package app.api;

import e.l.d.j.c_2;

/**
 * No fields; only the endpoint path is defined.
 */
public final class UserIndexRequest implements c_2 {
    @Override
    public String a() {
        return "api/user/index";
    }
}
