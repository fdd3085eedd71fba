/*
 * Draws coloured bands around a rectangle that is centred in this view and sized to match a given
 * ImageView. setImageview must be called before setRectF, because setRectF reads that ImageView's
 * size. setRectF writes the rectangle's corners into the caller's array, keeps that array and
 * requests a redraw. draw then paints bands from the view's edges using those stored coordinates,
 * and paints nothing until setRectF has run.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * 文字贴图里的黑色操作文字框
 */
public class TextviewBoardBlackView extends View {

    public Paint paint;

    /**
     * After setRectF, holds corners as x,y pairs: indices 0–1 top-left, 2–3 bottom-left, 4–5
     * bottom-right, 6–7 top-right; the array is the caller's own, not a copy.
     */
    public float rectBounds[];

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public TextviewBoardBlackView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (rectBounds != null) {
            paint.setColor(0xffff0000);
            canvas.drawRect(new RectF(0, 0, rectBounds[0], getHeight()), paint);
            paint.setColor(0xff00ff00);
            canvas.drawRect(new RectF(0, 0, getWidth(), rectBounds[1]), paint);
            paint.setColor(0xff0000ff);
            canvas.drawRect(new RectF(0, getHeight(), getWidth(), rectBounds[5]), paint);
            paint.setColor(Color.GRAY);
            canvas.drawRect(new RectF(rectBounds[4], 0, getWidth(), getHeight()), paint);
        }
    }

    public ImageView imageView;

    public void setImageview(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports 6000×6000 pixels whatever the parent's measure specs ask for.
        setMeasuredDimension(6000, 6000);
    }

    /**
     * src needs at least 8 elements and imageView must be set. Example: view 1000×800, image
     * 200×100 gives centre (500,400), x 400..600, y 350..450; halves use integer division, so an
     * odd width 201 contributes 100 per side.
     */
    public void setRectF(float[] src) {
        rectBounds = src;
        int stageCx = getWidth() / 2;
        int stageCy = (int) getHeight() / 2;
        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();

        rectBounds[0] = stageCx - imageWidth / 2;
        rectBounds[2] = stageCx - imageWidth / 2;
        rectBounds[4] = stageCx + imageWidth / 2;
        rectBounds[6] = stageCx + imageWidth / 2;

        rectBounds[1] = stageCy - imageHeight / 2;
        rectBounds[3] = stageCy + imageHeight / 2;
        rectBounds[5] = stageCy + imageHeight / 2;
        rectBounds[7] = stageCy - imageHeight / 2;
        invalidate();
    }
}
