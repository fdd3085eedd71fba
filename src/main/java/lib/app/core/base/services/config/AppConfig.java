package lib.app.core.base.services.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * Whether the online services (store prices, downloads) can be reached: -1 when there is no
 * network, else the type of the connected network.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static int getBillingState() {
        ConnectivityManager manager = (ConnectivityManager) AppState.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
