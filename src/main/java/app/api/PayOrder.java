/*
 * Request object for api/order/pay_order with an order_sn and a pay_type, both strings, each set
 * through a setter that returns this.
 */
package app.api;

public final class PayOrder implements com.hjq.http.config.IRequestApi {
    private String order_sn;
    private String pay_type;

    public PayOrder setOrderSn(String order_sn) {
        this.order_sn = order_sn;
        return this;
    }

    public PayOrder setPayType(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/pay_order";
    }
}
