package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): no network is available.
 */
public final class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
