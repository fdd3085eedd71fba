/*
 * Draws a scale that slides under a fixed centre mark, one tick per step at a fixed spacing, and
 * turns horizontal drags into a value snapped to the step and kept in range. setValues sets the
 * range and step; each drag move and the lift report the value with this view's id, so one
 * listener can serve several rulers.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler under a fixed centre mark: a tick a step, a long tick every ten. Dragging
 * slides the ruler and reports the value under the mark as it changes.
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten density-independent pixels between neighbouring ticks, whatever the step.
     */
    private final float tickSpacing;
    private float value;
    private float minValue;
    private float maxValue = 100f;
    private float perValue = 1f;
    private float downX;
    private float downValue;
    private OnValueChangeListener listener;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** value: under the mark; min..max: the ruler's range; perValue: a step. */
    public void setValues(float value, float min, float max, float perValue) {
        this.minValue = min;
        this.maxValue = max;
        this.perValue = perValue;
        this.value = clamp(value);
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        // Rounds to the nearest step counted from minValue, then bounds it to the range; with min
        // 0 and step 5, 12 becomes 10.
        v = minValue + Math.round((v - minValue) / perValue) * perValue;
        return Math.max(minValue, Math.min(v, maxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        float h = getHeight();
        paint.setColor(Color.GRAY);
        int steps = Math.round((maxValue - minValue) / perValue);
        for (int i = 0; i <= steps; i++) {
            // A tick sits as many spacings from the centre as it is steps from the current value,
            // so the tick equal to value is under the mark; ticks off the view are skipped.
            float x = centre + (minValue + i * perValue - value) / perValue * tickSpacing;
            if (x < 0 || x > getWidth()) continue;
            // Long ticks and labels fall on every tenth step counted from minValue, not on round
            // values.
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, major ? h / 2 : h / 4, paint);
            if (major) {
                canvas.drawText(String.valueOf(Math.round(minValue + i * perValue)), x, h * 0.8f, paint);
            }
        }
        paint.setColor(Color.parseColor("#FF4081"));
        canvas.drawLine(centre, 0, centre, h * 0.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Subtracts the travel, so dragging right lowers the value; with 20 px spacing and
                // step 1, a 60 px drag left adds 3 to the touch-down value.
                value = clamp(downValue - (event.getX() - downX) / tickSpacing * perValue);
                invalidate();
                if (listener != null) {
                    listener.onValueChange(value, getId());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnValueChangeListener {
        /** id: this view's id. */
        void onValueChange(float value, int id);
    }
}
