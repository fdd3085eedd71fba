/*
 * Draws a track as bars with a 12-second window over it and lets the user drag that window along.
 * setMusicData sets range, step and start, and setPlay and setProgress add a play line inside the
 * window. A drag moves the window by the finger's travel scaled to the track length, every new
 * start passes through clamp, and the listener hears it once, when the gesture ends.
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
 * The 12 s crop window over a track: bars for the whole track (one per step), the window drawn
 * light, the play position as a line inside it. Dragging moves the window in steps; its start (in
 * seconds) is reported when the finger lifts.
 */
public class MusicCropView extends View {
    private static final float WINDOW_SECONDS = 12f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;
    private float minValue;
    private float maxValue = WINDOW_SECONDS;
    private float perValue = 1f;
    private boolean play;
    private int progress;
    private float downX;
    private float downValue;
    private OnValueChangeListener listener;

    public MusicCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** start: window start; min..max: the track in seconds; perValue: seconds a step. */
    public void setMusicData(float start, float min, float max, float perValue) {
        // The range and step are stored before clamp runs, since clamp reads them.
        this.minValue = min;
        this.maxValue = max;
        this.perValue = perValue;
        this.value = clamp(start);
        invalidate();
    }

    public void setPlay(boolean play) {
        this.play = play;
        invalidate();
    }

    /** Play position in ms from the window start. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        // Snaps to the nearest whole step from minValue, then keeps the window inside the track;
        // the lower bound is applied last, so a track under 12 s pins the start to minValue.
        // Example: min 0, max 60, step 1, v 50.4 snaps to 50 and is capped at 48.
        float steps = Math.round((v - minValue) / perValue);
        v = minValue + steps * perValue;
        return Math.max(minValue, Math.min(v, maxValue - WINDOW_SECONDS));
    }

    private float toX(float seconds) {
        // Maps seconds to pixels across the full width, so 30 s on a 0..60 s track lands at half
        // the width.
        return (seconds - minValue) / (maxValue - minValue) * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float left = toX(value);
        float right = toX(Math.min(value + WINDOW_SECONDS, maxValue));
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRect(left, 0, right, h, paint);
        // One bar per whole step; the heights cycle through five levels from 0.3 to 0.8 of the
        // view height, and a bar is white when its left edge lies inside the window.
        int bars = (int) ((maxValue - minValue) / perValue);
        float barWidth = (float) getWidth() / Math.max(bars, 1);
        for (int i = 0; i < bars; i++) {
            float x = i * barWidth;
            float barHeight = h * (0.3f + 0.5f * (i % 5) / 4f);
            paint.setColor(x >= left && x < right ? Color.WHITE : Color.GRAY);
            canvas.drawRect(x + barWidth / 4, (h - barHeight) / 2, x + barWidth * 3 / 4, (h + barHeight) / 2, paint);
        }
        if (play) {
            paint.setColor(Color.parseColor("#FF4081"));
            // progress is in ms, so it is turned into seconds and added to the window start.
            float x = toX(value + progress / 1000f);
            canvas.drawRect(x - 1, 0, x + 1, h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                // Stops the parent from taking over the drag as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves from the value at touch-down, not from the last move, so rounding does not
                // build up; with a 600 px width and a 60 s track, 100 px of travel is 10 s.
                value = clamp(downValue + (event.getX() - downX) / getWidth() * (maxValue - minValue));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                value = clamp(downValue + (event.getX() - downX) / getWidth() * (maxValue - minValue));
                invalidate();
                if (listener != null) {
                    listener.onValueChange(value);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
