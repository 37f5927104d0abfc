/*
 * Asks the get_bxk endpoint for one page; setPage stores the number without checking its range and
 * returns this.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

/**
 * page is 0 until setPage is called.
 */
public final class BxkRequest implements IRequestApi {
    private int page;

    public BxkRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/index/get_bxk";
    }
}
