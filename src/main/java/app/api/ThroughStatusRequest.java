package app.api;

import e.l.d.j.c_2;

/**
 * id stays null unless setId is called.
 */
public final class ThroughStatusRequest implements c_2 {

    private String id;

    public ThroughStatusRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/examination/through_status";
    }
}
