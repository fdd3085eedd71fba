/*
 * Stores strings by key in the private "url_cache" preferences file, which is fetched from
 * AppState.context on every call, so that context must be set first.
 */
package app.tools;

import android.content.Context;
import android.content.SharedPreferences;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * A key-value cache of resolved URLs, by server path.
 */
public class CacheDatabase {

    private static final CacheDatabase instance = new CacheDatabase();

    public static CacheDatabase getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppState.context.getSharedPreferences("url_cache", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // Gives null for a key that was never stored or has been deleted.
        return prefs().getString(key, null);
    }

    public void putValue(String key, String value) {
        // apply writes to disk later, but a getValue call right after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void deleteValue(String key) {
        prefs().edit().remove(key).apply();
    }
}
