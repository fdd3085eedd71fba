/*
 * Draws a selection frame and control handles over one StrokeTextView and turns touches on those
 * handles into zoom, drag, edit and delete callbacks. setSticker computes the frame corners and
 * edge midpoints in the sticker's own coordinates, maps them through sticker.getMatrix() and
 * stores them. draw then puts the zoom, edit and delete icons on corners and a round handle on the
 * right edge midpoint. onTouchEvent hit-tests the icon bounds set during draw, so touches work
 * only after a draw with a sticker set.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppState;

import midatix.github.com.base_libs.Utils.DebugLog;

import mobi.alriro.textsticker.R;

public class AddTextBoardShowView extends View {
    /**
     * Four corners as x,y pairs in this order: top-left, bottom-left, bottom-right, top-right.
     * Indices 4 and 5 hold the zoom corner.
     */
    public float[] boxPoints = new float[8];
    /**
     * Four edge midpoints as x,y pairs in this order: left, top, right, bottom. Only the right
     * midpoint, at indices 4 and 5, is drawn and hit-tested.
     */
    public float[] circlePoints = new float[8];
    /**
     * Half the size of each control icon, 15dp in pixels. draw divides it by 1.5 on tablets and
     * scales it by 1.2 or 1/1.2 on phones.
     */
    public float iconHalfWidth;
    public float iconHalfHeight;
    /**
     * Gap in pixels between the sticker bounds and the frame: 1.5dp, computed once at construction
     * from AppState.density.
     */
    private float padding = 1.5f * AppState.density;
    private Drawable zoomDrawable;
    private Drawable deleteDrawable;
    private Drawable editDrawable;
    private Drawable touchDrawable;

    public StrokeTextView sticker;
    public Paint borderPaint;
    public Paint circlePaint;
    private onTouCallBack callBack;
    /**
     * isDragging and isZooming are set on ACTION_DOWN and cleared on UP or CANCEL. While either is
     * true, each MOVE event goes to the matching callback.
     */
    public boolean isDragging;
    public boolean isZooming;
    public boolean showEditButton = false;
    /**
     * When true, onTouchEvent returns false for every event, so this view takes no touches.
     */
    public boolean isBrush;

    public AddTextBoardShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        Matrix matrix = new Matrix();
        Matrix dst = new Matrix();

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        iconHalfWidth = AppState.dp2px(15);
        iconHalfHeight = AppState.dp2px(15);
        // Each drawable's bounds are set again on every draw.
        zoomDrawable = context.getResources().getDrawable(R.mipmap.sticker_zoom_new);
        deleteDrawable = context.getResources().getDrawable(R.mipmap.sticker_delete);
        editDrawable = context.getResources().getDrawable(R.mipmap.sticker_editor);
        touchDrawable = context.getResources().getDrawable(R.drawable.stickertouch);
        touchDrawable = context.getResources().getDrawable(R.drawable.stickertouch);
        touchDrawable = context.getResources().getDrawable(R.drawable.stickertouch);
        touchDrawable = context.getResources().getDrawable(R.drawable.stickertouch);
    }

    /**
     * Keeps the two arrays themselves rather than copies, then requests a redraw.
     */
    public void setPoints(float[] circlePoins, final float[] boxPoins) {
        circlePoints = circlePoins;
        boxPoints = boxPoins;

        if (circlePoins != null)
            for (int i = 0; i < circlePoins.length; i++) {
                if (i % 2 == 0) {
                    boxPoints[i] = boxPoins[i] + 0;
                    circlePoints[i] = circlePoins[i] + 0;
                } else {
                    boxPoints[i] = boxPoins[i] + 0;
                    circlePoints[i] = circlePoins[i] + 0;
                }
            }
        invalidate();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With no sticker, only the base view is drawn and the old icon bounds stay as they were;
        // onTouchEvent also returns early in that case.
        if (sticker == null) return;

        // Ends back at the first corner so the rotated frame is drawn with all four edges.
        Path path = new Path();
        path.moveTo(boxPoints[0], boxPoints[1]);
        path.lineTo(boxPoints[2], boxPoints[3]);
        path.lineTo(boxPoints[4], boxPoints[5]);
        path.lineTo(boxPoints[6], boxPoints[7]);
        path.lineTo(boxPoints[0], boxPoints[1]);
        canvas.drawPath(path, borderPaint);

        // On tablets each icon is centered on its corner with a half size of iconHalf/1.5. On
        // phones the zoom icon reaches iconHalf/1.2 up and left but iconHalf*1.2 down and right.
        // For example, with a 45 px half size it reaches about 37 px before the corner and 54 px
        // after it.
        if (AppState.isTablet()) {
            zoomDrawable.setBounds((int) (boxPoints[4] - iconHalfWidth / 1.5f),
                    (int) (boxPoints[5] - iconHalfHeight / 1.5f),
                    (int) (boxPoints[4] + iconHalfWidth / 1.5f),
                    (int) (boxPoints[5] + iconHalfHeight / 1.5f));
        } else {
            zoomDrawable.setBounds((int) (boxPoints[4] - iconHalfWidth / 1.2f),
                    (int) (boxPoints[5] - iconHalfHeight / 1.2f),
                    (int) (boxPoints[4] + iconHalfWidth * 1.2f),
                    (int) (boxPoints[5] + iconHalfHeight * 1.2f));
        }
        zoomDrawable.draw(canvas);
        // The edit icon sits on the top-right corner and is drawn and hit-tested only while
        // showEditButton is true.
        if (showEditButton) {
            if (AppState.isTablet()) {
                editDrawable.setBounds((int) (boxPoints[6] - iconHalfWidth / 1.5f),
                        (int) (boxPoints[7] - iconHalfHeight / 1.5f),
                        (int) (boxPoints[6] + iconHalfWidth / 1.5f),
                        (int) (boxPoints[7] + iconHalfHeight / 1.5f));
            } else {
                editDrawable.setBounds((int) (boxPoints[6] - iconHalfWidth),
                        (int) (boxPoints[7] - iconHalfHeight),
                        (int) (boxPoints[6] + iconHalfWidth),
                        (int) (boxPoints[7] + iconHalfHeight));
            }
            editDrawable.draw(canvas);
        }

        // The delete icon on the top-left corner appears only in the default app mode;
        // onTouchEvent checks the same condition before calling onDelete.
        if (AppState.appMode.equals(AppState.defaultAppMode)) {
            if (AppState.isTablet()) {
                deleteDrawable.setBounds((int) (boxPoints[0] - iconHalfWidth / 1.5f),
                        (int) (boxPoints[1] - iconHalfHeight / 1.5f),
                        (int) (boxPoints[0] + iconHalfWidth / 1.5f),
                        (int) (boxPoints[1] + iconHalfHeight / 1.5f));
            } else {
                deleteDrawable.setBounds((int) (boxPoints[0] - iconHalfWidth),
                        (int) (boxPoints[1] - iconHalfHeight),
                        (int) (boxPoints[0] + iconHalfWidth),
                        (int) (boxPoints[1] + iconHalfHeight));
            }
            deleteDrawable.draw(canvas);
        }

        // Two filled circles form the right-edge handle: a blue disc with a smaller white disc on
        // top. Radii are raw pixels: 16 and 12 on tablets, 20 and 16 on phones.
        if (AppState.isTablet()) {
            circlePaint.setColor(Color.parseColor("#4285f4"));
            canvas.drawCircle(circlePoints[4], circlePoints[5], 16, circlePaint);
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(circlePoints[4], circlePoints[5], 12, circlePaint);
        } else {
            circlePaint.setColor(Color.parseColor("#4285f4"));
            canvas.drawCircle(circlePoints[4], circlePoints[5], 20, circlePaint);
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(circlePoints[4], circlePoints[5], 16, circlePaint);
        }
        // bounds are only used for hit testing; the drawable itself is not drawn
        touchDrawable.setBounds((int) (circlePoints[4] - iconHalfWidth * 1.2),
                (int) (circlePoints[5] - iconHalfHeight * 1.2),
                (int) (circlePoints[4] + iconHalfWidth * 1.2),
                (int) (circlePoints[5] + iconHalfHeight * 1.2));
    }

    /**
     * On ACTION_DOWN the hit tests run in this order: zoom, edit, touch handle, delete, so where
     * icons overlap the earlier one wins. Edit and delete use up the DOWN and fire once. Zoom and
     * drag set a flag, and that flag sends the DOWN and each later MOVE to the callback. A DOWN
     * that hits nothing, or a delete hit outside the default mode, returns false, and this view
     * then gets no further events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isBrush)
            return false;
        if (sticker == null) {
            return false;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (zoomDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    isZooming = true;
                } else if (showEditButton && editDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    callBack.onEdit(event);
                    return true;
                } else if (touchDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    isDragging = true;
                } else if (deleteDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    if (AppState.appMode.equals(AppState.defaultAppMode)) {
                        callBack.onDelete(event);
                        return true;
                    }

                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isZooming = false;
                isDragging = false;
            }
        }
        // UP and CANCEL reach this check with both flags already cleared, so they are not
        // forwarded and the method returns false.
        if (isZooming) {
            callBack.onZoom(event);
        } else if (isDragging) {
            callBack.onDrag(event);
        } else
            return false;
        return true;
    }

    public void setIsBrush(boolean isBrush){
        this.isBrush=isBrush;
    }

    public void setOnTouchCallBack(onTouCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Redraws at once so the edit icon appears or disappears immediately.
     */
    public void setShowEditButton(boolean showEditButton) {
        this.showEditButton = showEditButton;
        invalidate();
    }

    /**
     * A sticker whose isCompact is true counts as no selection: the reference is cleared and the
     * frame disappears on redraw. Otherwise both point sets are computed from the sticker's
     * current size, padding and matrix. The frame follows the sticker only when this method or
     * setPoints is called again.
     */
    public void setSticker(StrokeTextView sticker) {
        this.sticker = sticker;
        if (sticker != null) {
            if (sticker.isCompact()) {
                this.sticker = null;
                invalidate();
                return;
            }

            setPoints(computeCirclePoints(), computeBoxPoints());

        } else {
            DebugLog.log("取消文字选中");
            invalidate();
        }
    }

    /**
     * Midpoints of the sticker's left, top, right and bottom edges, pushed outward by padding. The
     * right x is also pulled in by insetLeft, so it lines up with the box's right corners. For
     * example, with width 300, paddingLeft 40, bgPadding 10 and padding 3: insetLeft is 10 and x =
     * 300 - 10 + 3 = 293. Width and height are halved with integer division.
     */
    public float[] computeCirclePoints() {
        float[] dst = new float[8];
        float insetLeft = sticker.getPaddingLeft() - sticker.bgPadding * 3;
        // left middle
        dst[0] = 0 - padding;
        dst[1] = sticker.getHeight() / 2;
        // top middle
        dst[2] = sticker.getWidth() / 2;
        dst[3] = 0 - padding;
        // right middle
        dst[4] = sticker.getWidth() - insetLeft + padding;
        dst[5] = sticker.getHeight() / 2;
        // bottom middle
        dst[6] = sticker.getWidth() / 2;
        dst[7] = sticker.getHeight() + padding;
        sticker.getMatrix().mapPoints(dst);
        return dst;
    }

    /**
     * Corners are inset from the view edges by paddingLeft horizontally and paddingTop vertically,
     * then pushed out by padding. For example, with width 300, height 100, left padding 40, top
     * padding 30, bgPadding 10 and padding 3: both insets are 10, so the box runs from (7,7) to
     * (293,93) before the matrix maps it.
     */
    public float[] computeBoxPoints() {

        float paddingTop = sticker.getPaddingTop() - sticker.bgPadding * 2;
        float paddingLeft = sticker.getPaddingLeft() - sticker.bgPadding * 3;
        float[] dst = new float[8];
        // top left
        dst[0] = 0 - padding + paddingLeft;
        dst[1] = 0 - padding + paddingTop;
        // bottom left
        dst[2] = 0 - padding + paddingLeft;
        dst[3] = sticker.getHeight() + padding - paddingTop;
        // bottom right
        dst[4] = sticker.getWidth() + padding - paddingLeft;
        dst[5] = sticker.getHeight() + padding - paddingTop;
        // top right
        dst[6] = sticker.getWidth() + padding - paddingLeft;
        dst[7] = 0 - padding + paddingTop;
        sticker.getMatrix().mapPoints(dst);
        return dst;
    }

    /**
     * Package-private. The implementer gets raw MotionEvents: the starting DOWN and each MOVE for
     * zoom and drag, and a single DOWN for delete and edit.
     */
    interface onTouCallBack {
        void onZoom(MotionEvent event);

        void onDrag(MotionEvent event);

        void onDelete(MotionEvent event);

        void onEdit(MotionEvent event);
    }
}
