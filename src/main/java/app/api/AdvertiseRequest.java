package app.api;

import e.l.d.j.c_2;

/**
 * dalei_id stays null unless setDaleiId is called.
 */
public final class AdvertiseRequest implements c_2 {

    private String dalei_id;

    public AdvertiseRequest setDaleiId(String dalei_id) {
        this.dalei_id = dalei_id;
        return this;
    }

    @Override
    public String a() {
        return "api/index/advertise";
    }
}
