package app.api;

import com.hjq.http.config.IRequestApi;

/**
 * Carries no fields of its own, only the endpoint path.
 */
public final class ExpressListRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/user/my_express_list";
    }
}
