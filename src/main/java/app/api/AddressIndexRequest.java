package app.api;

import e.l.d.j.c_2;

/**
 * No fields; only the path is defined here.
 */
public final class AddressIndexRequest implements c_2 {
    @Override
    public String a() {
        return "api/address/index";
    }
}
