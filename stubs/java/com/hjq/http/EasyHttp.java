package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the static entry. Cancels running or queued
 * calls by tag; a request's tag is {@code String.valueOf(lifecycleOwner)}.
 */
public final class EasyHttp {

    private EasyHttp() {}

    /** Cancels the calls whose request tag equals {@code tag}. */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = EasyConfig.getInstance().getClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Cancels the calls made for this lifecycle owner. */
    public static void cancel(LifecycleOwner lifecycleOwner) {
        cancel(String.valueOf(lifecycleOwner));
    }
}
