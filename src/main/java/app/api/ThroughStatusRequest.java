/*
 * Queries the through_status endpoint for the single id stored by setId; the id is null until set.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class ThroughStatusRequest implements IRequestApi {

    private String id;

    public ThroughStatusRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/examination/through_status";
    }
}
