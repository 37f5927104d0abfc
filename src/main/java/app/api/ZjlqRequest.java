package app.api;

import e.l.d.j.c_2;

/**
 * Defines only an endpoint path and has no fields.
 */
public final class ZjlqRequest implements c_2 {
    @Override
    public String a() {
        return "api/index/get_zjlq";
    }
}
