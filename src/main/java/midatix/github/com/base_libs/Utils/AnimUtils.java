package midatix.github.com.base_libs.Utils;

import android.os.Handler;
import android.os.SystemClock;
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

    /** Fades a small hint out (150 ms); its alpha is back to 1 when the fade ends. */
    public static void animateHide(View view) {
        view.animate().alpha(0).setDuration(150).withEndAction(() -> view.setAlpha(1)).start();
    }

    // ---- Magic editor: fades of the export panel and the watermark popup (200 ms) ----

    public static void show(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
    }

    public static void hide(View view) {
        view.animate().alpha(0f).setDuration(200).start();
    }

    public static void showPopup(View view, Handler handler) {
        handler.removeCallbacksAndMessages(view);
        view.setVisibility(View.VISIBLE);
        show(view);
    }

    /** Fades out, then the view is GONE. */
    public static void hidePopup(View view, Handler handler) {
        hide(view);
        handler.postAtTime(() -> view.setVisibility(View.GONE), view, SystemClock.uptimeMillis() + 200);
    }

    /** Stops a running slide or fade and shows the panel in place again. */
    public static void reset(View view) {
        view.animate().cancel();
        view.setTranslationY(0);
        view.setAlpha(1);
    }
}
