/*
 * Lets the user pinch to zoom the whole view. A ScaleGestureDetector multiplies the running zoom
 * by each gesture's scale factor and clamps the result between 1 and 4. The value is applied
 * through scaleX and scaleY, which scale around the view's pivot.
 */
package mobi.alriro.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can pinch to zoom (1x to 4x).
 */
public class ZoomImageView extends AppCompatImageView {

    private final ScaleGestureDetector detector;
    private float zoom = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping the running value keeps repeated pinches in range: a zoom of 3.5 times
                // a factor of 1.5 gives 5.25, which is stored as 4.
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims every touch, so the detector receives the whole gesture, including
        // the moves after ACTION_DOWN; taps are not passed on to the ImageView's own touch
        // handling.
        return true;
    }
}
