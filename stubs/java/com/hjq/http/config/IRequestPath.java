package com.hjq.http.config;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the path between host and API.
 */
public interface IRequestPath {

    default String getPath() {
        return "";
    }
}
