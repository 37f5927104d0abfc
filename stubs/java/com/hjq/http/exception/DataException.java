package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the response body is empty or cannot be
 * parsed.
 */
public final class DataException extends HttpException {

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
