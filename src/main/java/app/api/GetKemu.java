/*
 * Request object for api/user/get_kemu carrying one id string set by a chainable setter.
 */
package app.api;

public final class GetKemu implements com.hjq.http.config.IRequestApi {
    private String id;

    public GetKemu setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/get_kemu";
    }
}
