package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the server cannot be reached although a network is up.
 */
public final class ServerException extends HttpException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
