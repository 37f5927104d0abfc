package com.hjq.http.exception;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the server answered, but its business code
 * reports a failure; the parsed reply is kept.
 */
public final class ResultException extends HttpException {

    private final Object mData;

    public ResultException(String message, Object data) {
        super(message);
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
