package app.api;

import com.hjq.http.config.IRequestApi;

/**
 * No fields, so nothing beyond the path is defined.
 */
public final class BxkRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/get_bxk";
    }
}
