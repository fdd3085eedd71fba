/*
 * Stand-in for the ad SDK wrapper's adaptive banner: it hands back a plain "Ad" view.
 */
package common.app.base.core.banner;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdaptiveBannerLoader {

    private final Context context;

    public AdaptiveBannerLoader(Context context) {
        this.context = context;
    }

    public void setAdaptiveAdListener(AdaptiveAdListener listener) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        listener.onLoaded(view);
    }
}
