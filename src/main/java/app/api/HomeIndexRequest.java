/*
 * Loads the home index for a category and a page number; setCategoryId and setPage store their
 * values as given and return this for chaining.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class HomeIndexRequest implements IRequestApi {
    private String category_id;
    private int page;

    public HomeIndexRequest setCategoryId(String category_id) {
        this.category_id = category_id;
        return this;
    }

    public HomeIndexRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/index/index";
    }
}
