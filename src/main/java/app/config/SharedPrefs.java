/*
 * Reads and writes single values in the SharedPreferences file "share_date". The typed accessor is
 * chosen from the runtime class of the default or value, one of String, Integer, Boolean, Float or
 * Long. Errors are caught, printed and logged rather than thrown, so callers get null from
 * getParam and a skipped write from setParam.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPrefs {

    private static final String PREFS_NAME = "share_date";

    public static Object getParam(Context context, String key, Object defaultObject) {
        try {
            // A null default throws here and is caught, so null is returned. A type outside the
            // five, such as Double, also gives null because it matches no branch.
            String type = defaultObject.getClass().getSimpleName();
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if ("String".equals(type)) {
                // If the key holds a value of another type, the typed getter throws
                // ClassCastException, which is caught below and again gives null.
                return sharedPreferences.getString(key, (String) defaultObject);
            } else if ("Integer".equals(type)) {
                return sharedPreferences.getInt(key, (Integer) defaultObject);
            } else if ("Boolean".equals(type)) {
                return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
            } else if ("Float".equals(type)) {
                return sharedPreferences.getFloat(key, (Float) defaultObject);
            } else if ("Long".equals(type)) {
                return sharedPreferences.getLong(key, (Long) defaultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("this_getParam", e.toString());
        }
        // Reached on any error or unsupported type; a caller that casts the result to a primitive
        // then gets NullPointerException on unboxing.
        return null;
    }

    public static void setParam(Context context, String key, Object object) {
        try {
            String type = object.getClass().getSimpleName();
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // An unsupported type matches no branch, so commit runs with nothing changed.
            if ("String".equals(type))
                editor.putString(key, (String) object);
            else if ("Integer".equals(type))
                editor.putInt(key, (Integer) object);
            else if ("Boolean".equals(type))
                editor.putBoolean(key, (Boolean) object);
            else if ("Float".equals(type))
                editor.putFloat(key, (Float) object);
            else if ("Long".equals(type))
                editor.putLong(key, (Long) object);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("this_setParam", e.toString());
        }
    }

}
