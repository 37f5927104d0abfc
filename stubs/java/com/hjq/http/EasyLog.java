package com.hjq.http;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for EasyHttp (not served on Maven Central): the request log. Writes to logcat under the
 * tag "EasyHttp", and only while the installed EasyConfig has logging enabled.
 */
public final class EasyLog {

    /**
     * The log tag is fixed here, while EasyHttp takes it from the tag set in EasyConfig.
     */
    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    public static void print(String log) {
        if (EasyConfig.isLogOn()) {
            Log.d(TAG, String.valueOf(log));
        }
    }

    public static void print(String key, String value) {
        print(key + " = " + value);
    }

    /** Logs JSON text indented; other text is logged as it is. */
    public static void json(String json) {
        if (!EasyConfig.isLogOn() || json == null) {
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            text = json;
        }
        print(text);
    }
}
