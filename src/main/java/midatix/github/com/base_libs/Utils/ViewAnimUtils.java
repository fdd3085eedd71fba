package midatix.github.com.base_libs.Utils;

import android.view.View;

/**
 * Small view animations.
 */
public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    /** A short pulse that draws the eye to a view. */
    public static void playHint(final View view) {
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        });
    }
}
