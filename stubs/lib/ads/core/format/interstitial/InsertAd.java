/*
 * Stand-in for the ad SDK wrapper's interstitial ad: no ad network here, so it "loads" at once
 * and, when shown, reports shown and then closed.
 */
package lib.ads.core.format.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import lib.ads.core.listener.InsertAdListener;

public class InsertAd {

    private final InsertAdListener listener;

    public InsertAd(Activity activity, String adUnitId, InsertAdListener listener) {
        this.listener = listener;
        listener.onRequest(adUnitId);
        new Handler(Looper.getMainLooper()).post(listener::onLoaded);
    }

    public void show(Activity activity) {
        listener.onShown();
        listener.onClosed();
    }
}
