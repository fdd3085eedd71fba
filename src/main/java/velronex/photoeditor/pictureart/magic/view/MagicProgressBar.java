/*
 * Horizontal progress bar drawn as two round-capped lines: a dark track over the full width and a
 * white segment whose length is the progress fraction of that width. onSizeChanged derives the
 * stroke width, vertical center and track length from the view size, and onDraw draws nothing
 * until that has happened.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import kotlin.ranges.RangesKt;

public final class MagicProgressBar extends View {

    private final int trackColor;
    private final int progressColor;
    private final Paint paint;
    private float progress;
    private float trackLength;
    private float centerY;

    public MagicProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackColor = Color.parseColor("#262626");
        progressColor = Color.parseColor("#FFFFFF");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        // Clamped to 0..1 before redraw, so 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = RangesKt.coerceAtMost(RangesKt.coerceAtLeast(progress, 0.0F), 1.0F);
        invalidate();
    }

    protected void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        // trackLength stays 0 until the first size change, so no lines are drawn before layout.
        if (trackLength <= 0.0F) {
            return;
        }
        this.paint.setColor(trackColor);
        if (canvas != null) {
            canvas.drawLine(0.0F, centerY, trackLength, centerY, this.paint);
        }

        // At progress 0 only the track is drawn; otherwise, e.g. with width 200 and progress 0.5,
        // the white line runs from x 0 to 100.
        if (progress > 0.0F) {
            this.paint.setColor(progressColor);
            if (canvas != null) {
                canvas.drawLine(0.0F, centerY, progress * trackLength, centerY, this.paint);
            }
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is as thick as the view is tall, so each line fills the height around
        // centerY.
        this.paint.setStrokeWidth((float) h);
        this.centerY = (float) h / 2.0F;
        this.trackLength = (float) w;
    }
}
