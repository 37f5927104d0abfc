package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the request listener. The callbacks run on
 * the main thread: onStart, then onSucceed or onFail, then onEnd.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
