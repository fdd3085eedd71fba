package midatix.github.com.base_libs.Utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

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
}
