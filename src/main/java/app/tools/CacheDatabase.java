package app.tools;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

/**
 * A key-value cache kept across starts (remote address -> loadable address).
 */
public final class CacheDatabase {

    private static final String FILE = "cache_database";
    private static final CacheDatabase INSTANCE = new CacheDatabase();

    private CacheDatabase() {
    }

    public static CacheDatabase getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return (String) PreferenceUtil.get(AppState.context, FILE, key, null);
    }

    public void putValue(String key, String value) {
        PreferenceUtil.put(AppState.context, FILE, key, value);
    }
}
