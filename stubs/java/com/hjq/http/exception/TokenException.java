package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the login has expired.
 */
public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }
}
