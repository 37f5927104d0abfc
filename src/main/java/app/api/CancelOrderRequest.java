/*
 * Cancels an order by the id passed to setId, sent to the cancel_order path.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CancelOrderRequest implements IRequestApi {

    private String id;

    public CancelOrderRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/cancel_order";
    }
}
