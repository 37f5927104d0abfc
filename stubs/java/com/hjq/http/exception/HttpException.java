package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): base of the request exceptions; the
 * message is the text shown to the user.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
