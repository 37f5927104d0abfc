package app.api;

import e.l.d.j.c_2;

/**
 * No fields, so nothing beyond the path is defined.
 */
public final class BxkRequest implements c_2 {
    @Override
    public String a() {
        return "api/index/get_bxk";
    }
}
