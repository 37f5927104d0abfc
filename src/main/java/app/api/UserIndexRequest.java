package app.api;

import com.hjq.http.config.IRequestApi;

/**
 * No fields; only the endpoint path is defined.
 */
public final class UserIndexRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/user/index";
    }
}
