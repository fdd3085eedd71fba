/*
 * Stand-in for the ad SDK wrapper's adaptive banner listener.
 */
package common.app.base.core.banner;

import android.view.View;

public interface AdaptiveAdListener {
    void onFailed();

    void onLoaded(View view);
}
