package com.hjq.http.exception;

import okhttp3.Response;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the HTTP status is not 2xx.
 */
public final class ResponseException extends HttpException {

    /**
     * The response is dropped here; EasyHttp's ResponseException keeps it for getResponse().
     */
    public ResponseException(String message, Response response) {
        super(message);
    }
}
