package lib.app.core.base.services.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * Service states the screens check before they go online.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** -1 when no network is connected, else the connected network's type. */
    public static int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) AppState.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
