package com.hjq.gson.factory;

import com.google.gson.Gson;

/**
 * Stand-in for GsonFactory (not served on Maven Central): hands out one shared Gson instance.
 */
public final class GsonFactory {

    private static volatile Gson sGson;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    // A plain Gson here, unlike the real GsonFactory, whose shared Gson registers
                    // tolerant type adapters for mismatched JSON values.
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
