/*
 * Names the address index endpoint; the request carries no fields of its own.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class AddressIndexRequest implements IRequestApi {
    @Override
    public String getApi() {
        return "api/address/index";
    }
}
