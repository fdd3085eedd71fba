/*
 * Makes a view dim to 60% opacity on touch down and return to full opacity on up or cancel.
 */
package midatix.github.com.base_libs.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback: a view dims while it is held.
 */
public final class ClickEffectUtil {

    private ClickEffectUtil() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setClickEffect(View view, Context context) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
}
