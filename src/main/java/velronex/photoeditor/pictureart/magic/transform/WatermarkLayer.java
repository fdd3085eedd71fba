/*
 * Draws a watermark bitmap near the bottom-right corner of the view area, which sits centred
 * inside a larger canvas. setSize must come first, then layoutWatermark scales the mark to 60 dp
 * tall and places it; until layoutWatermark runs with a non-zero size, drawContent draws nothing.
 * The animation hooks are empty, so the watermark stays fixed during playback, and createFrame
 * hands its view-relative centre and scale to a BitmapTexture.
 */
package velronex.photoeditor.pictureart.magic.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import velronex.photoeditor.pictureart.magic.texture.BitmapTexture;
import velronex.photoeditor.pictureart.magic.texture.Layer;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * 水印层
 */
public final class WatermarkLayer implements Renderer {

    private  Bitmap waterBitmap;

    private final Paint paint;

    private final Matrix matrix = new Matrix();

    private float scale=1f;

    private int viewWidth;
    private int viewHeight;
    private int canvasWidth;
    private int canvasHeight;

    public final Bitmap getBitmap() {
        return waterBitmap;
    }

    public WatermarkLayer(Bitmap waterBitmap) {
        this.waterBitmap = waterBitmap;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }


    @Override
    public Renderer prepare() {
        return self();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public Layer createFrame() {
        // Converts the mapped bitmap centre from canvas to view coordinates by removing the
        // centred margin.
        float[] center = new float[2];
        center[0] = (float) waterBitmap.getWidth() / 2.0f;
        center[1] = (float) waterBitmap.getHeight() / 2.0f;
        matrix.mapPoints(center);
        //中心点-(画布/2-view/2)
        float centerX = center[0] - ((float) canvasWidth - (float) viewWidth) / 2.0f;
        float centerY = center[1] - ((float) canvasHeight - (float) viewHeight) / 2.0f;

        return new BitmapTexture(waterBitmap, viewWidth, this.viewHeight,centerX, centerY, this.scale);
    }

    @Override
    public void onExit() {

    }

    @Override
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawContent(canvas);
    }

    @Override
    public void exit() {
        this.onExit();
    }

    @Override
    public void setProgress(int progress) {
        onProgress(progress);
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void enter() {
        this.onEnter();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Skipped until layoutWatermark has set a canvas size, since the matrix is unplaced before
        // then.
        if(canvasWidth==0||canvasHeight==0){
            return;
        }
        canvas.drawBitmap(this.waterBitmap, this.matrix, this.paint);
    }


    public WatermarkLayer self() {
        return this;
    }

    // 水印固定在右下角
    public final void layoutWatermark(int width, int height) {
        canvasWidth = width;

        canvasHeight = height;

        // Scale giving a drawn height of 60 dp; e.g. density 2 and a 240 px tall bitmap give 0.5.
        this.scale = ((float)60 * AppState.density)/ (float)this.waterBitmap.getHeight();

        // Right and bottom edges of the view area in canvas coordinates minus the scaled size;
        // with the 5 dp shifts the mark sits 5 dp in from the right and 5 dp up from the bottom.
        float x = (float)this.viewWidth + ((float)width - (float)this.viewWidth) / 2.0F - (float)this.waterBitmap.getWidth() * this.scale;

        float y = (float)this.viewHeight + ((float)height - (float)this.viewHeight) / 2.0F - (float)this.waterBitmap.getHeight() * this.scale - 5 * AppState.density;
        matrix.setScale(this.scale, this.scale);
        matrix.postTranslate(x - AppState.density * 5, y);
    }

    /**
     * Same inverse-mapping hit test as the bitmap layer, against the watermark's own bounds.
     */
    public final boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        boolean invertible = this.matrix.invert(inverse);
        if (!invertible) {
            return false;
        } else {
            float[] point = new float[2];
            point[0] = x;
            point[1] = y;
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] <= this.waterBitmap.getWidth() && point[1] <= this.waterBitmap.getHeight();
        }
    }

    // 平移指定距离开始
    public final void translateBy(float x, float y) {
        this.matrix.postTranslate(x, y);
    }

    /**
     * Leaves the matrix as it was; call layoutWatermark again so a bitmap of another size gets the
     * right scale and position.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.waterBitmap = bitmap;
    }

}
