/*
 * Three-step slider with steps 0, 1 and 2 labelled 24, 30 and 60, drawn as a track with a dot at
 * each step, a label under each dot and a round thumb. onSizeChanged turns the view width, padding
 * and thumb radius into the x positions of the three steps and places the thumb from fraction, so
 * the thumb keeps its relative spot across resizes. A touch either jumps straight to a step or
 * drags the thumb, which snaps to the nearest step on release; setPosition does the same from
 * code. Each step change updates position, which colours the labels, and calls the optional
 * listener with the step index.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class StepSeekBar extends View {

    private final float density;
    private final float scaledDensity;
    /**
     * 80 dp; sets the desired width in onMeasure and the trackWidth used before the first layout.
     */
    private final float defaultTrackLength;
    private final float trackStrokeWidth;
    private final float thumbRadius;
    private final float stepPointRadius;
    private final float trackMarginVertical;
    /**
     * Half-width of the hit zone around the thumb and each step dot, and half-height of the band
     * around the track where a press is accepted.
     */
    private final float touchRadius;
    private final int trackColor;
    private final int stepPointColor;
    private final int thumbColor;
    // 滑块在轨道上的位置比例，范围0~1
    private float fraction;
    /**
     * Index 0..2 of the last step reported; only it decides which label gets the selected colour.
     */
    private int position;
    private final boolean showText;
    private final float textSize;
    private final int selectedTextColor;
    private final int normalTextColor;
    private final String startLabel;
    private final String middleLabel;
    private final String endLabel;
    /**
     * trackWidth and the positions below are recomputed in onSizeChanged; thumbX is the live thumb
     * center.
     */
    private float trackWidth;
    private float startX;
    private float endX;
    private float middleX;
    private float centerY;
    private float thumbX;
    /**
     * True from a press on the thumb until the next up or cancel.
     */
    private boolean dragging;

    @Nullable
    private Function1<? super Integer, Unit> onPositionChangeListener;
    private final Paint trackPaint;
    private final Paint stepPointPaint;
    private final Paint thumbPaint;
    private final Paint textPaint;

    /**
     * Values other than 0, 1 and 2 are ignored without notifying. fraction is set as well as
     * thumbX, so a call made before layout, while the step positions are still 0, still places the
     * thumb correctly once onSizeChanged recomputes thumbX from fraction. The listener fires even
     * if the step is unchanged.
     */
    public final void setPosition(int dstPos) {
        switch (dstPos) {
            case 0:
                this.thumbX = this.startX;
                this.fraction = 0.0F;
                this.notifyStepChanged(dstPos);
                this.invalidate();
                break;
            case 1:
                this.thumbX = this.middleX;
                this.fraction = 0.5F;
                this.notifyStepChanged(dstPos);
                this.invalidate();
                break;
            case 2:
                this.thumbX = this.endX;
                this.fraction = 1.0F;
                this.notifyStepChanged(dstPos);
                this.invalidate();
                break;
            default:
        }
    }

    private void updateFraction() {
        // Maps thumbX back to 0..1 along the track, e.g. startX 10, trackWidth 160 and thumbX 90
        // give 0.5.
        this.fraction = RangesKt.coerceIn((this.thumbX - this.startX) / this.trackWidth, 0.0F, 1.0F);
    }

    private void notifyStepChanged(int position) {
        // position is updated before the listener runs, so a redraw triggered from the listener
        // already highlights the new label.
        this.position = position;
        Function1<? super Integer, Unit> listener = this.onPositionChangeListener;
        if (listener != null) {
            listener.invoke(position);
        }
    }

    @Nullable
    public final Function1<Integer, Unit> getOnPositionChangeListener() {
        return (Function1<Integer, Unit>) this.onPositionChangeListener;
    }

    public final void setOnPositionChangeListener(@Nullable Function1<? super Integer, Unit> listener) {
        this.onPositionChangeListener = listener;
    }

    protected void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // The thumb is drawn last so it covers the step dot under it; with round caps,
            // drawPoint draws circles whose diameter is the paint's stroke width.
            canvas.drawLine(this.startX, this.centerY, this.endX, this.centerY, this.trackPaint);
            canvas.drawPoint(this.startX, this.centerY, this.stepPointPaint);
            canvas.drawPoint(this.middleX, this.centerY, this.stepPointPaint);
            canvas.drawPoint(this.endX, this.centerY, this.stepPointPaint);
            if (this.showText) {
                this.textPaint.setColor(this.position == 0 ? this.selectedTextColor : this.normalTextColor);
                // The center text alignment centers each label on its step x, with the baseline 8
                // px above the measured bottom.
                canvas.drawText(this.startLabel, this.startX, (float) this.getMeasuredHeight() - 8.0F, this.textPaint);
                this.textPaint.setColor(this.position == 1 ? this.selectedTextColor : this.normalTextColor);
                canvas.drawText(this.middleLabel, this.middleX, (float) this.getMeasuredHeight() - 8.0F, this.textPaint);
                this.textPaint.setColor(this.position == 2 ? this.selectedTextColor : this.normalTextColor);
                canvas.drawText(this.endLabel, this.endX, (float) this.getMeasuredHeight() - 8.0F, this.textPaint);
            }

            canvas.drawPoint(this.thumbX, this.centerY, this.thumbPaint);
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the default track plus the thumb diameter plus horizontal padding, so at
        // density 2 with no padding it is 160 + 20 = 180 px; height adds track stroke, vertical
        // margins, vertical padding and label height. resolveSize then fits both to the parent's
        // spec.
        float width = this.defaultTrackLength + this.thumbRadius * 2 + this.getPaddingStart() + this.getPaddingEnd();
        float textHeight;
        if (this.showText) {
            textHeight = this.textPaint.getFontMetrics().descent - this.textPaint.getFontMetrics().ascent;
        } else {
            textHeight = 0.0F;
        }
        float height = this.trackStrokeWidth + this.trackMarginVertical * 2 + this.getPaddingTop() + this.getPaddingBottom() + textHeight;
        int measuredWidth = resolveSize((int) width, widthMeasureSpec);
        int measuredHeight = resolveSize((int) height, heightMeasureSpec);
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The thumb radius is kept free at each end so the thumb never goes past the view edge;
        // for w 180 at density 2 with no padding this gives trackWidth 160, startX 10, middleX 90
        // and endX 170.
        this.trackWidth = w - this.getPaddingStart() - this.getPaddingEnd() - this.thumbRadius * 2;
        this.startX = (float) this.getPaddingStart() + this.thumbRadius;
        this.endX = this.startX + this.trackWidth;
        this.middleX = this.startX + this.trackWidth / 2.0F;
        // centerY is the track's middle, trackMarginVertical below the top padding; the labels sit
        // under it near the bottom.
        this.centerY = (float) this.getPaddingTop() + this.trackMarginVertical + this.trackStrokeWidth / 2.0F;
        // Restores the thumb from fraction so a resize keeps its step.
        this.thumbX = this.startX + this.fraction * this.trackWidth;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                // A press outside touchRadius above or below the track is not consumed, so the
                // rest of the gesture goes elsewhere.
                case MotionEvent.ACTION_DOWN:
                    if (!(y >= this.centerY - this.touchRadius) || !(y <= this.centerY + this.touchRadius)) {
                        return false;
                    }

                    // The thumb is tested before the dots, so a press near both starts a drag
                    // rather than a jump; the dots are then tested start, middle, end, so the
                    // earliest wins where zones overlap.
                    if (x >= this.thumbX - this.touchRadius && x <= this.thumbX + this.touchRadius) {
                        this.dragging = true;
                        return true;
                    }

                    if (x >= this.startX - this.touchRadius && x <= this.startX + this.touchRadius) {
                        // A jump moves the thumb, recomputes fraction (0 here, 0.5 and 1 below)
                        // and reports the step at once.
                        this.thumbX = this.startX;
                        this.updateFraction();
                        this.notifyStepChanged(0);
                        this.invalidate();
                        return true;
                    }

                    if (x >= this.middleX - this.touchRadius && x <= this.middleX + this.touchRadius) {
                        this.thumbX = this.middleX;
                        this.updateFraction();
                        this.notifyStepChanged(1);
                        this.invalidate();
                        return true;
                    }

                    if (x >= this.endX - this.touchRadius && x <= this.endX + this.touchRadius) {
                        this.thumbX = this.endX;
                        this.updateFraction();
                        this.notifyStepChanged(2);
                        this.invalidate();
                        return true;
                    }

                    // A press inside the band but away from the thumb and dots goes to the default
                    // handling.
                    return super.onTouchEvent(event);
                // Up and cancel both snap the thumb when a drag ends.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (this.dragging) {
                        // 松手时吸附到最近的档位
                        if (this.fraction < 0.25F) {
                            this.notifyStepChanged(0);
                            this.thumbX = this.startX;
                        } else if (this.fraction > 0.75F) {
                            this.notifyStepChanged(2);
                            this.thumbX = this.endX;
                        } else {
                            this.notifyStepChanged(1);
                            this.thumbX = this.middleX;
                        }

                        // fraction is recomputed after thumbX moves, so it becomes exactly 0, 0.5
                        // or 1.
                        this.updateFraction();
                        this.invalidate();
                        // dragging is true here, so the toggle clears it.
                        this.dragging ^= true;
                    }

                    // After snapping, the result of the default handling is returned.
                    return super.onTouchEvent(event);
                // The thumb follows x within the track, and the listener is not called until
                // release.
                case MotionEvent.ACTION_MOVE:
                    if (this.dragging) {
                        // Clamped to the track, so dragging past either end pins the thumb at
                        // startX or endX.
                        this.thumbX = RangesKt.coerceIn(x, this.startX, this.endX);
                        this.updateFraction();
                        this.invalidate();
                        return true;
                    }

                    return super.onTouchEvent(event);
            }

            return super.onTouchEvent(event);
        }
    }

    public StepSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.density = this.getContext().getResources().getDisplayMetrics().density;
        this.scaledDensity = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Sizes are given in dp and converted to pixels with density; the text size uses
        // scaledDensity so it follows the font scale.
        this.defaultTrackLength = ((float) 80) * this.density;
        this.trackStrokeWidth = ((float) 2) * this.density;
        this.thumbRadius = ((float) 5) * this.density;
        this.stepPointRadius = ((float) 3) * this.density;
        this.trackMarginVertical = ((float) 10) * this.density;
        this.touchRadius = ((float) 16) * this.density;
        this.trackColor = Color.parseColor("#323232");
        this.stepPointColor = Color.parseColor("#323232");
        this.thumbColor = Color.parseColor("#F63A4B");
        // The thumb starts at the last step, with the 60 label highlighted.
        this.fraction = 1.0F;
        this.position = 2;
        this.showText = true;
        this.textSize = ((float) 10) * this.scaledDensity;
        this.selectedTextColor = Color.parseColor("#F2F2F2");
        this.normalTextColor = Color.parseColor("#797979");
        this.startLabel = "24";
        this.middleLabel = "30";
        this.endLabel = "60";
        this.trackWidth = this.defaultTrackLength;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(this.trackStrokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(this.trackColor);
        this.trackPaint = paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Stroke widths of twice each radius give dots 6 dp across and a thumb 10 dp across when
        // drawn as round points.
        paint.setStrokeWidth(2 * this.stepPointRadius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(this.stepPointColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.stepPointPaint = paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2 * this.thumbRadius);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(this.thumbColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.thumbPaint = paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(this.selectedTextColor);
        this.textPaint = paint;
    }
}
