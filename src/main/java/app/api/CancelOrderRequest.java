package app.api;

import e.l.d.j.c_2;

/**
 * id stays null unless setId is called on this request.
 */
public final class CancelOrderRequest implements c_2 {

    private String id;

    public CancelOrderRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/order/cancel_order";
    }
}
