/*
 * GL layer that draws one bitmap as a textured quad. Its model matrix is built from the bitmap's
 * aspect ratio, a scale factor and a pixel offset. loadTexture needs a current GL context, and
 * onSizeChanged has to run before draw, because the matrix stays all zeros until then. draw only
 * binds the texture and sets the "model" and "texAlpha" uniforms; it issues no draw call itself.
 */
package velronex.photoeditor.pictureart.magic.texture;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.Matrix;

import velronex.photoeditor.pictureart.magic.render.gl.util.TextureLoader;

public final class BitmapTexture implements Layer {
    private final Bitmap bitmap;
    private final float offsetX;
    private final float offsetY;
    private final float scale;
    private int textureId;
    private final int viewWidth;
    private final int viewHeight;
    private final float[] mvpMatrix;

    public BitmapTexture(Bitmap bitmap, int viewWidth, int viewHeight, float offsetX, float offsetY, float scale) {
        this.bitmap = bitmap;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        this.mvpMatrix = new float[16];
    }

    // Converts a point from view pixels to GL coordinates, both axes scaled by half the view height.
    private void normalizePoint(float[] point) {
        if (point.length != 2) {
            return;
        }

        int width = viewHeight;
        float normalized = width / 2.0F;

        // Example with a 1080x1920 view: the divisor is 960, so the centre (540, 960) maps to (0,
        // 0) and the top-right corner (1080, 0) maps to (0.5625, 1.0). The y axis is flipped
        // because GL y points up.
        point[0] = (point[0] - viewWidth / 2.0F) / normalized;
        point[1] = -(point[1] - viewHeight / 2.0F) / normalized;
    }

    private void applyOffset(float offsetX, float offsetY) {
        float[] offsetMatrix = new float[16];

        Matrix.setIdentityM(offsetMatrix, 0);
        Matrix.translateM(offsetMatrix, 0, offsetX, offsetY, 0.0F);

        float[] temp = new float[16];
        // The translation is multiplied on the left, so it applies after the scaling and the
        // offset itself is not scaled.
        Matrix.multiplyMM(temp, 0, offsetMatrix, 0, mvpMatrix, 0);
        System.arraycopy(temp, 0, mvpMatrix, 0, 16);
    }

    @Override
    public void releaseTexture() {
        GLES30.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }

    @Override
    public void draw(int program) {
        // The program's sampler must read texture unit 0.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, this.textureId);
        int location = GLES30.glGetUniformLocation(program, "model");
        GLES30.glUniformMatrix4fv(location, 1, false, this.mvpMatrix, 0);
        location = GLES30.glGetUniformLocation(program, "texAlpha");
        // Alpha is always 1, so this layer draws fully opaque.
        GLES30.glUniform1f(location, 1.0F);
    }

    @Override
    public void update(int value) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();
        float newViewScaleY = height / (float) viewHeight;

        // The two height terms cancel, so heightScale equals bitmapHeight / viewHeight. For
        // example, a 960x480 bitmap in a view 1920 high gives 0.25, and with scale 1 the x scale
        // is 2 x 0.25 = 0.5.
        float heightScale = bitmapHeight / (float) height / 1.0F * newViewScaleY;
        float layerScale = scale;

        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.scaleM(mvpMatrix, 0, bitmapWidth / (float) bitmapHeight * heightScale * layerScale, heightScale * layerScale, 1.0F);
        float[] offset = new float[]{this.offsetX, this.offsetY};
        normalizePoint(offset);
        applyOffset(offset[0], offset[1]);
    }

    @Override
    public void reset() {
    }

    @Override
    public void loadTexture() {
        // The id from the loader is what draw binds and releaseTexture deletes.
        this.textureId = TextureLoader.loadTexture(this.bitmap);
    }
}
