/*
 * Request object for api/copy with an id string and an int page, each set by a setter that returns
 * this.
 */
package app.api;

public final class Copy implements com.hjq.http.config.IRequestApi {
    private String id;
    private int page;

    public Copy setId(String id) {
        this.id = id;
        return this;
    }

    public Copy setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/copy";
    }
}
