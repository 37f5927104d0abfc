/*
 * Names the endpoint returning the default address; it has no fields.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class DefaultAddressRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/address/get_address_default";
    }
}
