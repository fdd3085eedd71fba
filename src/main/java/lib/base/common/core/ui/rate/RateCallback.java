/*
 * Called when the user chooses to rate the app from RateManager's prompt.
 */
package lib.base.common.core.ui.rate;

public interface RateCallback {
    void onRate();
}
