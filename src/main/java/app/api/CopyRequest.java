/*
 * Requests one page of the copy endpoint for a given id; page is an int that stays 0 if setPage is
 * never called.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class CopyRequest implements IRequestApi {

    private String id;
    private int page;

    public CopyRequest setId(String id) {
        this.id = id;
        return this;
    }

    public CopyRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/copy";
    }
}
