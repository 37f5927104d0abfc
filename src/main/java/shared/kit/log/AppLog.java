/*
 * Writes debug messages to logcat at debug level, checking ServerConfig.isDebugMode on every call.
 * print and the one-argument log use the shared tag.
 */
package shared.kit.log;

import android.util.Log;

import com.zh.liqi.other.ServerConfig;

/**
 * Debug log: writes to logcat only in debug mode.
 */
public final class AppLog {

    private static final String TAG = "AppLog";

    private AppLog() {
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (ServerConfig.isDebugMode()) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Same as {@link #log(String)}.
     */
    public static void print(String message) {
        log(message);
    }
}
