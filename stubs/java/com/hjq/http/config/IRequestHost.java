package com.hjq.http.config;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the host part of a server.
 */
public interface IRequestHost {

    /** Base URL, e.g. "https://host/". */
    String getHost();
}
