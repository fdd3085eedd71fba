package lib.base.common.core.ui.rate;

import android.app.Activity;
import android.app.AlertDialog;

import lib.base.common.core.StatusMessages;

/**
 * Asks the user to rate the app; "rate" calls back, so the caller opens the store page.
 */
public final class RateManager {

    private static int rateStyle;

    private RateManager() {
    }

    public static void setRateStyle(int style) {
        rateStyle = style;
    }

    /** Shows the rate prompt; false when the activity is gone. */
    public static boolean showRate(Activity activity, RateCallback callback) {
        if (activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StatusMessages.rate_message)
                .setPositiveButton(StatusMessages.rate_ok, (dialog, which) -> callback.onRate())
                .setNegativeButton(StatusMessages.rate_later, null)
                .show();
        return true;
    }
}
