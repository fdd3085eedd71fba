/*
 * Lays out collage photos on a square canvas whose cells are given as fractions of its side.
 * setPuzzle replaces the children with new CollagePhotoViews built from the template's extras and
 * bitmaps. onMeasure and onLayout then place every child through frame: photo views by their cell,
 * and any other child over the whole square.
 */
package mobi.alriro.module_collage.core.puzzle;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.alriro.module_collage.core.photo.CollagePhotoView;

/**
 * The square collage canvas: each CollagePhotoView child fills its cell, any other child the
 * whole canvas.
 */
public class PuzzleLayout extends RelativeLayout {

    public PuzzleLayout(Context context) {
        super(context);
    }

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the template's cells with the photos the template's own views hold. */
    public void setPuzzle(PuzzleTemplate puzzle, int padding) {
        // Fresh views are needed because an Android view can have only one parent, and the
        // template keeps its own views.
        removeAllViews();
        for (CollagePhotoView photoView : puzzle.getPhotoViews()) {
            CollagePhotoView copy = new CollagePhotoView(getContext(), photoView.getImageExtras());
            copy.setImageBitmap(photoView.getBitmap());
            copy.setPaddingLayout(padding);
            addView(copy);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        // side is the width, capped by the height unless the height is unspecified: a width of
        // 1080 with a height of at most 900 gives 900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] frame = frame(child, side);
            child.measure(MeasureSpec.makeMeasureSpec(frame[2] - frame[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(frame[3] - frame[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Layout reuses the measured side, so a cell from 0 to 0.5 spans 0 to 450 px on a 900
            // px side.
            int[] frame = frame(getChildAt(i), getMeasuredWidth());
            getChildAt(i).layout(frame[0], frame[1], frame[2], frame[3]);
        }
    }

    /** left, top, right, bottom in px; neighbouring cells share their edge. */
    private static int[] frame(View child, int side) {
        if (!(child instanceof CollagePhotoView)) {
            return new int[]{0, 0, side, side};
        }
        RectF cell = ((CollagePhotoView) child).getImageExtras().getCell();
        // Each edge is rounded on its own, so neighbours sharing 1/3 on a 1001 px side both get
        // 334, with no gap or overlap.
        return new int[]{Math.round(cell.left * side), Math.round(cell.top * side),
                Math.round(cell.right * side), Math.round(cell.bottom * side)};
    }
}
