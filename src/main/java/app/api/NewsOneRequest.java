/*
 * Requests the get_news_one endpoint with a single String type, chosen through setType.
 */
package app.api;

import com.hjq.http.config.IRequestApi;

public final class NewsOneRequest implements IRequestApi {

    private String type;

    public NewsOneRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/index/get_news_one";
    }
}
