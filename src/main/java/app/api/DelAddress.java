/*
 * Request object for api/address/del_address carrying a single id string set through a chainable
 * setter.
 */
package app.api;

public final class DelAddress implements com.hjq.http.config.IRequestApi {
    private String id;

    public DelAddress setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/del_address";
    }
}
