/*
 * Request object for api/examination/ranking carrying only an int page, set through a chainable
 * setter.
 */
package app.api;

public final class Ranking implements com.hjq.http.config.IRequestApi {
    private int page;

    public Ranking setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/ranking";
    }
}
