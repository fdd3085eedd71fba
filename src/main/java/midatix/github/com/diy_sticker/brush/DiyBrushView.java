/*
 * Keeps a mask bitmap as a base picture plus a replayable list of strokes: setBitmap or
 * setLastBrush sets the base, each finished touch gesture appends a stroke, and undo and redo move
 * strokes between two lists and rebuild the mask from the base. Only the tinted mask is drawn
 * here. getResultBitmap cuts the picture by the mask's alpha, so setBitmap has to have run first,
 * since it creates the mask.
 */
package midatix.github.com.diy_sticker.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.view.NewBrushLayout;

/**
 * Brushes the part of a picture to keep. The strokes build a mask over the picture (shown
 * tinted); the eraser takes strokes away; undo and redo step through the strokes. The result is
 * the picture where the mask is, transparent elsewhere.
 */
public class DiyBrushView extends View {

    public interface RepealListener {
        void repeal();
    }

    public interface CutterSizeChangeListener {
        void changeSize(float x, float y);
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(float width, boolean eraser) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            paint.setColor(Color.BLACK);
            // CLEAR wipes the mask where an eraser stroke passes, so it removes kept area instead
            // of adding black.
            if (eraser) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    /**
     * strokes is replayed over base to build the mask; undone holds undone strokes for redo, last
     * out first.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint maskPaint = new Paint();
    private Bitmap image;
    private Bitmap base;
    private Bitmap mask;
    private Stroke current;
    private float strokeWidth = 50;
    private boolean eraser;
    private boolean showMask = true;
    private RepealListener repeal;
    private CutterSizeChangeListener cutterSizeChangeListener;

    public DiyBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_IN recolours every mask pixel in the cut-out colour while keeping its alpha, so the
        // kept area shows as a tint.
        maskPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.cutout_mask), PorterDuff.Mode.SRC_IN));
    }

    /** The picture as shown, at this view's size; with empty nothing is kept yet, else all of it. */
    public void setBitmap(Bitmap image, boolean empty) {
        this.image = image;
        // An empty base is fully transparent, meaning nothing is kept; filled black it is fully
        // opaque, so the whole picture is kept until erased.
        base = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        if (!empty) base.eraseColor(Color.BLACK);
        strokes.clear();
        undone.clear();
        redraw();
    }

    public void setRepeal(RepealListener repeal) {
        this.repeal = repeal;
    }

    public void setCutterSizeChangeListener(CutterSizeChangeListener listener) {
        this.cutterSizeChangeListener = listener;
    }

    /** The seek bar's value over NewBrushLayout.getPaintRatio() is the brush radius. */
    public void setPaintSize(int size) {
        // Width is twice the radius: with ratio 2, a seek value of 30 gives radius 15 and width 30
        // px; only strokes started afterwards use it.
        strokeWidth = 2 * size / NewBrushLayout.getPaintRatio();
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
        invalidate();
    }

    /** The mask as it is now. */
    public Bitmap getLastBrush() {
        return mask == null ? null : mask.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Starts again from this mask, with no strokes to undo. */
    public void setLastBrush(Bitmap brush) {
        if (brush == null || image == null) return;
        // Scaled without filtering to the picture's size and copied mutable, then strokes are
        // cleared so undo cannot go back past this mask.
        base = Bitmap.createScaledBitmap(brush, image.getWidth(), image.getHeight(), false).copy(Bitmap.Config.ARGB_8888, true);
        strokes.clear();
        undone.clear();
        redraw();
    }

    /** The picture where the mask is, transparent elsewhere, at this view's size. */
    public Bitmap getResultBitmap() {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Paint keep = new Paint();
        // DST_IN keeps each picture pixel scaled by the mask alpha, so unbrushed areas become
        // transparent.
        keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(result).drawBitmap(mask, 0, 0, keep);
        return result;
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        // Undo and redo only move strokes; redraw rebuilds the whole mask from base.
        if (canUndo()) undone.add(strokes.remove(strokes.size() - 1));
        redraw();
    }

    public void redo() {
        if (canRedo()) strokes.add(undone.remove(undone.size() - 1));
        redraw();
    }

    /** Each brushed point reports the corners of the brush around it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before setBitmap there is no mask, so touches are declined and pass on.
        if (mask == null) return false;
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            current = new Stroke(strokeWidth, eraser);
            current.path.moveTo(x, y);
        } else if (current != null && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            current.path.lineTo(x, y);
        } else {
            // Other actions, such as cancel or extra pointers, are consumed without drawing.
            return true;
        }
        // Reports the top-left and bottom-right corners of the brush square around the point;
        // eraser strokes never widen the reported area.
        if (!eraser && cutterSizeChangeListener != null) {
            float r = strokeWidth / 2;
            cutterSizeChangeListener.changeSize(x - r, y - r);
            cutterSizeChangeListener.changeSize(x + r, y + r);
        }
        // The whole path so far is drawn onto the mask at every event, so the stroke shows while
        // the finger moves.
        new Canvas(mask).drawPath(current.path, current.paint);
        if (action == MotionEvent.ACTION_UP) {
            strokes.add(current);
            // A new stroke drops the redo history, since the undone strokes no longer follow on
            // from the list.
            undone.clear();
            current = null;
            if (repeal != null) repeal.repeal();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showMask && mask != null) canvas.drawBitmap(mask, 0, 0, maskPaint);
    }

    private void redraw() {
        // Works on a copy so base stays the starting point for every rebuild.
        mask = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mask);
        for (Stroke stroke : strokes) canvas.drawPath(stroke.path, stroke.paint);
        invalidate();
    }
}
