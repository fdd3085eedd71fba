package midatix.github.com.base_libs.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Touch feedback helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Dims target while view is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setPressEffect(View view, final View target) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    target.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    target.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /** Passes a tap on a row on to the given control. */
    public static void onItemTapped(View view) {
        view.performClick();
    }

    // ---- theme picker ----

    /** Starts an endless gentle pulse on the view, to draw the eye to it. */
    public static void applyAnimation(View view, Context context) {
        view.startAnimation(pulse());
    }

    /** Plays the pulse again from its start. */
    public static void refreshAnimation(View view) {
        view.clearAnimation();
        view.startAnimation(pulse());
    }

    private static Animation pulse() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
