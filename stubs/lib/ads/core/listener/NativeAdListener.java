/*
 * Stand-in for the ad SDK wrapper's native ad listener.
 */
package lib.ads.core.listener;

import android.util.Log;
import android.view.View;

public abstract class NativeAdListener {
    public void onRequest(String adUnitId) {
        Log.i("Ads", "native request " + adUnitId);
    }

    public abstract void onLoadFailed(int code);

    public abstract void onAdLoaded(View view);
}
