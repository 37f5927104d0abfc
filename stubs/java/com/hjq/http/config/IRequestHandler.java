package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Stand-in for EasyHttp (not served on Maven Central): turns responses into results and failures
 * into the exceptions the listener receives. Both methods run on the OkHttp thread.
 */
public interface IRequestHandler {

    /** Reads the response as {@code type}; a thrown exception goes to {@link #requestFail}. */
    Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception;

    /** Returns the exception handed to the listener's onFail. */
    Exception requestFail(LifecycleOwner lifecycle, Exception e);
}
