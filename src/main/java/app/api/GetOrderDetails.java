/*
 * Request object for api/order/get_order_details carrying a single id string set through a
 * chainable setter.
 */
package app.api;

public final class GetOrderDetails implements com.hjq.http.config.IRequestApi {
    private String id;

    public GetOrderDetails setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/get_order_details";
    }
}
