/*
 * Sends latitude, longitude and a version string to the common init endpoint; all three are
 * Strings, so the coordinates go in whatever text form the caller gives them.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class InitRequest implements IRequestApi {

    private String lat;
    private String lng;
    private String version;

    public InitRequest setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public InitRequest setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public InitRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String getApi() {
        return "api/common/init";
    }
}
