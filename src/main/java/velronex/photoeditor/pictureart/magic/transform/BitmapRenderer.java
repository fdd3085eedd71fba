/*
 * Draws one bitmap centered and scaled to cover a view, and wraps it with a frame size and scale
 * in a BitmapLayer. fitToSize computes the scale and matrix and records the view size, which
 * drawContent needs to be nonzero before it draws. setSize holds a separate frame size used only
 * by createFrame. Enter, exit and progress calls route to hooks that do nothing here.
 */
package velronex.photoeditor.pictureart.magic.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import velronex.photoeditor.pictureart.magic.texture.BitmapLayer;
import velronex.photoeditor.pictureart.magic.texture.Layer;

public final class BitmapRenderer implements Renderer {
    /**
     * Cover scale set by fitToSize and also passed to each BitmapLayer; stays 1.0 until fitToSize
     * runs.
     */
    private float scale;
    private final Paint paint;
    private final Matrix matrix;
    /**
     * Frame size from setSize, read only by createFrame.
     */
    private int width;
    private int height;
    private Bitmap bitmap;
    /**
     * View size from fitToSize; a zero in either one stops drawContent from drawing.
     */
    private int viewWidth;
    private int viewHeight;

    public BitmapRenderer(Bitmap bgBitmap) {
        this.bitmap = bgBitmap;
        this.matrix = new Matrix();
        this.scale = 1.0f;
        Paint paint = new Paint();
        // Smooths edges and resampling when the matrix scales the bitmap.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.paint = paint;
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public Renderer prepare() {
        self();
        return this;
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void onEnter() {
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public Layer createFrame() {
        return new BitmapLayer(this.bitmap, this.width, this.height, this.scale);
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void onExit() {
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void draw(Canvas canvas) {
        drawContent(canvas);
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void exit() {
        onExit();
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void setProgress(int progress) {
        onProgress(progress);
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void onProgress(int progress) {
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void enter() {
        onEnter();
    }

    @Override // velronex.photoeditor.pictureart.magic.transform.Renderer
    public void drawContent(Canvas canvas) {
        // Nothing is drawn until fitToSize has supplied a nonzero view size.
        if (!(this.viewWidth == 0 || this.viewHeight == 0)) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        }
    }

    public BitmapRenderer self() {
        return this;
    }

    // Centers the bitmap in the view and scales it around the view's center.
    public final void fitToSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        float viewWidthF = (float) viewWidth;
        float scaleX = viewWidthF / ((float) this.bitmap.getWidth());
        float viewHeightF = (float) viewHeight;
        float scaleY = viewHeightF / ((float) this.bitmap.getHeight());
        // The larger ratio makes the bitmap cover the whole view and crop the overflow. For
        // example, a 200x100 bitmap in a 400x400 view gives 2 and 4, so scale is 4 and the bitmap
        // becomes 800x400.
        this.scale = Math.max(scaleX, scaleY);
        // The translate of (100,150) first centers the bitmap at (200,200). postScale then scales
        // about that same point, so the bitmap stays centered.
        this.matrix.setTranslate(((float) (viewWidth - this.bitmap.getWidth())) / 2.0f, ((float) (viewHeight - this.bitmap.getHeight())) / 2.0f);
        this.matrix.postScale(this.scale, this.scale, viewWidthF / 2.0f, viewHeightF / 2.0f);
    }

    public final void setBitmap(Bitmap bitmap) {
        // Only replaces the bitmap; matrix and scale keep the old dimensions until fitToSize runs
        // again.
        this.bitmap = bitmap;
    }
}
