/*
 * Stands in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView, which no registry
 * serves): a picture with a crop frame whose corners are dragged, and the last crop rect applied.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** The last crop, in the cropped bitmap's pixels; null when the photo was never cropped. */
    public static Rect cropRect;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private int corner = -1;

    public CropImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0) return;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        frame.set(imageRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    /** The frame in view coordinates (left, top, right, bottom are clamped to the picture). */
    public void setFrame(float left, float top, float right, float bottom) {
        frame.set(Math.max(left, imageRect.left), Math.max(top, imageRect.top),
                Math.min(right, imageRect.right), Math.min(bottom, imageRect.bottom));
        invalidate();
    }

    /** The frame in the bitmap's pixels. */
    public Rect getActualCropRect() {
        float scale = bitmap.getWidth() / imageRect.width();
        Rect rect = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    public Bitmap getCroppedBitmap() {
        Rect rect = getActualCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press anywhere selects the corner of its quadrant: 0 top-left, 1 top-right, 2
                // bottom-left, 3 bottom-right. Unlike SimpleCropView, where a press inside the
                // frame moves the whole frame, this stub never moves the frame as a whole.
                corner = (x < frame.centerX() ? 0 : 1) + (y < frame.centerY() ? 0 : 2);
                return true;
            case MotionEvent.ACTION_MOVE:
                float min = 48;
                if (corner == 0 || corner == 2) frame.left = Math.max(imageRect.left, Math.min(x, frame.right - min));
                else frame.right = Math.min(imageRect.right, Math.max(x, frame.left + min));
                if (corner < 2) frame.top = Math.max(imageRect.top, Math.min(y, frame.bottom - min));
                else frame.bottom = Math.min(imageRect.bottom, Math.max(y, frame.top + min));
                invalidate();
                return true;
            default:
                corner = -1;
                return true;
        }
    }
}
