package app.api;

public final class GetOrderDetails implements e.l.d.j.c_2 {
    /**
     * id stays null unless setId is called; it is stored unchecked.
     */
    private String id;

    public GetOrderDetails setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        return "api/order/get_order_details";
    }
}
