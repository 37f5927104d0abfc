/*
 * Only stores the flag, unlike JCore, whose setAuth stops or allows its data collection.
 */
package cn.jiguang.api.utils;

import android.content.Context;

/** Stand-in for JCore (not served on Maven Central): remembers whether the user allowed data collection. */
public class JCollectionAuth {

    private static boolean sAuth;

    private JCollectionAuth() {}

    public static void setAuth(Context context, boolean auth) {
        sAuth = auth;
    }
}
