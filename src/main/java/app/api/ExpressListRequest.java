/*
 * Requests one page of the user's express list from my_express_list; the only parameter is the
 * page number, stored by a chaining setter.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

/**
 * page defaults to 0 until it is set.
 */
public final class ExpressListRequest implements IRequestApi {

    private int page;

    public ExpressListRequest setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/my_express_list";
    }
}
