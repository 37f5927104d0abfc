/*
 * Makes a random id kept in preferences, unlike JPush, whose registration id comes from its server
 * after registration.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPush (not served on Maven Central): no push service. After {@link #init} the
 * device gets a random registration id, kept in the app's preferences.
 */
public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sInitialized;

    private JPushInterface() {}

    public static void init(Context context) {
        sInitialized = true;
    }

    /** "" until {@link #init} has been called. */
    public static String getRegistrationID(Context context) {
        if (!sInitialized) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
