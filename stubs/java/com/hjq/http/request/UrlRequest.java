package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for EasyHttp (not served on Maven Central): a request without a body; the parameters
 * go in the query string.
 */
public abstract class UrlRequest<T extends UrlRequest<?>> extends BaseRequest<T> {

    public UrlRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    /** HTTP method, e.g. "GET". */
    protected abstract String getRequestMethod();

    @Override
    protected Request.Builder createRequest(String url, Map<String, Object> params, BodyType type) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Request.Builder().url(builder.build()).method(getRequestMethod(), null);
    }
}
