package com.hjq.http.config;

/**
 * Stand-in for EasyHttp (not served on Maven Central): a request. The declared fields of the
 * implementing class are the parameters sent; {@link #getApi()} is the path under the server.
 */
public interface IRequestApi {

    /** Path of the endpoint, appended to the server's host and path. */
    String getApi();
}
