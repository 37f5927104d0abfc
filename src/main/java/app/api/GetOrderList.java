/*
 * Request object for api/order/get_order_list with two ints, page and status, set by chainable
 * setters.
 */
package app.api;

public final class GetOrderList implements com.hjq.http.config.IRequestApi {
    private int page;
    /**
     * This stays 0 when setStatus is not called.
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
    public String getApi() {
        return "api/order/get_order_list";
    }
}
