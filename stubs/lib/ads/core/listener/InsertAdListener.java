/*
 * Stand-in for the ad SDK wrapper's interstitial listener (the real ad SDK is not rebuilt here).
 */
package lib.ads.core.listener;

import android.util.Log;

public abstract class InsertAdListener {
    public void onRequest(String adUnitId) {
        Log.i("Ads", "interstitial request " + adUnitId);
    }

    public abstract void onLoadFailed(int code);

    public abstract void onLoaded();

    public abstract void onClosed();

    public abstract void onShown();
}
