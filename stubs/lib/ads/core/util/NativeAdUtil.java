/*
 * Stand-in for the ad SDK wrapper's native ad loader: it hands back a plain "Ad" view at once.
 */
package lib.ads.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

import lib.ads.core.listener.NativeAdListener;

public class NativeAdUtil {

    private TextView adView;

    public NativeAdUtil(Context context, Map config, NativeAdListener listener) {
        listener.onRequest(String.valueOf(config.get("GoogleNative")));
        adView = new TextView(context);
        adView.setText("Ad");
        adView.setGravity(Gravity.CENTER);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adView != null) {
                listener.onAdLoaded(adView);
            }
        });
    }

    public void destroy() {
        adView = null;
    }
}
