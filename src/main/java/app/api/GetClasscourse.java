/*
 * Request object for api/user/get_classcourse carrying one id string set through a chainable
 * setter.
 */
package app.api;

public final class GetClasscourse implements com.hjq.http.config.IRequestApi {
    private String id;

    public GetClasscourse setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/get_classcourse";
    }
}
