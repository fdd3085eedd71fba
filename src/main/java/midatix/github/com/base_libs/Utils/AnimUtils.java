package midatix.github.com.base_libs.Utils;

import android.view.View;

/**
 * Slide animations of a panel that enters from and leaves to the bottom of the screen (300 ms).
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    public static void slideIn(View view) {
        view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels);
        view.animate().translationY(0).setDuration(300).start();
    }

    public static void slideOut(View view) {
        view.animate().translationY(view.getResources().getDisplayMetrics().heightPixels).setDuration(300).start();
    }

    /** Fades out a panel that was dragged down. */
    public static void dragOut(View view) {
        view.animate().alpha(0).setDuration(300).start();
    }

    /** Stops a running slide or fade and shows the panel in place again. */
    public static void reset(View view) {
        view.animate().cancel();
        view.setTranslationY(0);
        view.setAlpha(1);
    }
}
