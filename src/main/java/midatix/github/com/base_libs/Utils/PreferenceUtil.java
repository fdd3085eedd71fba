/*
 * Reads and writes SharedPreferences by file and key. put and get choose the typed setter or
 * getter from the runtime class of the value or default: Boolean, Integer, Long or Float, with
 * anything else stored and read as a string. putValue and getValue forward to them unchanged. The
 * Key-based boolean calls go through the same path on a fixed flag file.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference helper: each call names a preference file and a key, and the value's
 * type follows the default or the value given.
 */
public final class PreferenceUtil {

    /** Flags kept in their own preference file. */
    public enum Key {
        /**
         * Its name() is used as the preference key inside FLAG_FILE.
         */
        ISBUY_AD
    }

    /** File and key of the one-time history migration flag. */
    public static final String PREF_FILE = "history_copy";
    public static final String PREF_KEY = "history_copied";

    /**
     * Holds the Key flags apart from files the callers name.
     */
    private static final String FLAG_FILE = "purchase_flags";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        // Other types, such as a Double, fall through to the string branch and are stored as their
        // toString text.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, file);
        // The getter must match the stored type: a key saved with put(..., 5) and read with
        // get(..., "0") makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void putValue(Context context, String file, String key, Object value) {
        put(context, file, key, value);
    }

    public static Object getValue(Context context, String file, String key, Object defaultValue) {
        return get(context, file, key, defaultValue);
    }

    public static boolean contains(Context context, String file, String key) {
        return prefs(context, file).contains(key);
    }

    public static void putBoolean(Context context, Key key, boolean value) {
        put(context, FLAG_FILE, key.name(), value);
    }

    public static boolean getBoolean(Context context, Key key, boolean defaultValue) {
        // The Boolean default sends get to getBoolean, so the cast matches the value that comes
        // back.
        return (Boolean) get(context, FLAG_FILE, key.name(), defaultValue);
    }
}
