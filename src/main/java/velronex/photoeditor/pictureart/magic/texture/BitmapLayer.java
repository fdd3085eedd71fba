/*
 * Draws a static bitmap as a GL layer centered in the view and scaled by a fixed stretch factor.
 * onSizeChanged builds its model matrix and loadTexture uploads the bitmap. draw binds the texture
 * and sets the model and texAlpha uniforms at full opacity, while update and reset leave it
 * unchanged.
 */
package velronex.photoeditor.pictureart.magic.texture;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.Matrix;

import velronex.photoeditor.pictureart.magic.render.gl.util.TextureLoader;

public final class BitmapLayer implements Layer {

  private final Bitmap bitmap;
  private final int viewSize;
  private final float scale;
  private final float[] modelMatrix = new float[16];
  private int textureId;

  /**
   * 构造一个Layer。
   *
   * @param bgBitmap  背景数据。
   * @param bgTextId  未使用。
   * @param viewSize  视图大小。
   * @param bgStretch 背景拉伸比例。
   */
  public BitmapLayer(Bitmap bgBitmap, int bgTextId, int viewSize, float bgStretch) {
    bitmap = bgBitmap;
    this.viewSize = viewSize;
    scale = bgStretch;
  }

  @Override public void releaseTexture() {
    GLES30.glDeleteTextures(1, new int[]{ textureId }, 0);
  }

  @Override public void draw(int program) {
    GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
    GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(program, "model"), 1, false,
        modelMatrix, 0);
    GLES30.glUniform1f(GLES30.glGetUniformLocation(program, "texAlpha"), 1.0f);
  }

  @Override public void onSizeChanged(int width, int height) {
    int textWidth = bitmap.getWidth();
    int textHeight = bitmap.getHeight();
    float viewRatio = textHeight / (float) height / 1;
    float scaleRatio = scale;
    float bitmapRatio = height / (float) viewSize;
    Matrix.setIdentityM(modelMatrix, 0);
    // Y scale works out to bitmapHeight × bgStretch / viewSize, and X is that times the bitmap
    // aspect; e.g. 1000×500 with viewSize 1000 and stretch 1 gives (1.0, 0.5). With no
    // translation, the layer stays centered.
    Matrix.scaleM(modelMatrix, 0, (textWidth / (float) textHeight) * viewRatio
        * scaleRatio
        * bitmapRatio, viewRatio * 1 * scaleRatio * bitmapRatio, 1);
  }

  @Override public void update(int progress) {
    // No implementation, do nothing.
  }

  @Override public void reset() {
    // No implementation, do nothing.
  }

  @Override public void loadTexture() {
    textureId = TextureLoader.loadTexture(bitmap);
  }
}
