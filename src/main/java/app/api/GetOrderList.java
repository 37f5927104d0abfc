package app.api;

public final class GetOrderList implements e.l.d.j.c_2 {
    private int page;
    /**
     * status defaults to 0, so leaving it unset equals setStatus(0).
     */
    private int status;

    public GetOrderList setPage(int page) {
        this.page = page;
        return this;
    }

    public GetOrderList setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String a() {
        return "api/order/get_order_list";
    }
}
