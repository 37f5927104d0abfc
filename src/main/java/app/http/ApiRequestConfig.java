/*
 * Supplies the server settings for requests: bodies are sent as form data, the host is read from
 * ServerConfig.getBaseUrl on each call, and the path is empty.
 */
package app.http;

import com.zh.liqi.other.ServerConfig;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class ApiRequestConfig implements IRequestServer {
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getHost() {
        return ServerConfig.getBaseUrl();
    }

    @Override
    public String getPath() {
        // Empty, so nothing is inserted between the host and each request's getApi path.
        return "";
    }
}
