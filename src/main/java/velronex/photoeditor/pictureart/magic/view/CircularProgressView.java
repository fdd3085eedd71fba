/*
 * A custom ring view in which every setter stores its value and calls invalidate. onDraw then
 * redraws a full background circle plus a progress arc from the current state. Both paints draw
 * strokes, so the ring's thickness comes only from setProgWidth, and its colours come from
 * resource ids. Progress is stored as given and capped only when drawn.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A ring that fills clockwise from the top with progress / max.
 */
public class CircularProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Defaults to 100, so progress reads as a percentage until setMaxProgress is called.
     */
    private int mMaxProgress = 100;
    private int progress;

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** colorRes: a colour resource id. */
    public void setProgColor(int colorRes) {
        progPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** colorRes: a colour resource id. */
    public void setBackColor(int colorRes) {
        backPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setProgWidth(int width) {
        backPaint.setStrokeWidth(width);
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke width keeps the stroke inside the view bounds. For
        // example, a 10 px stroke in a 200 px view gives an oval from 5 to 195.
        float half = progPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // A max of zero or less would divide by zero or reverse the sweep, so in that case only
        // the background ring is drawn.
        if (mMaxProgress > 0) {
            // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise. For example, 25 of
            // 100 sweeps 90 degrees, and any progress above max is capped to a full 360.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, mMaxProgress) / mMaxProgress, false, progPaint);
        }
    }
}
