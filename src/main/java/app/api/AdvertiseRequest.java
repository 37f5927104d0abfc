/*
 * Requests the advertise endpoint with one dalei_id value, set through a chaining setter and null
 * if never set.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class AdvertiseRequest implements IRequestApi {

    private String dalei_id;

    public AdvertiseRequest setDaleiId(String dalei_id) {
        this.dalei_id = dalei_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/index/advertise";
    }
}
