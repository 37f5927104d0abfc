package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the call was cancelled or failed on I/O.
 */
public final class CancelException extends HttpException {

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
