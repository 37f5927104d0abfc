/*
 * Names the get_zjlq endpoint under api/index; it carries no parameters.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class ZjlqRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/get_zjlq";
    }
}
