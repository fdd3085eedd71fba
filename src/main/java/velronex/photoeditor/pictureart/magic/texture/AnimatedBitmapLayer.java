/*
 * Places a bitmap as an OpenGL layer and animates it by editing its model matrix and alpha.
 * onSizeChanged builds the resting pose in normalized view units, where y runs from -1 to 1 and x
 * runs over ±width/height. reset takes the current matrix as the resting pose, moves the layer to
 * a start pose for entrance types, and records the anchors those types need. update reads the
 * active type and its value from the animator set, then moves the matrix so the total transform
 * matches that value. draw binds the texture and uploads the model and texAlpha uniforms; the
 * rotation and scale fields track what the helper methods have applied.
 */
package velronex.photoeditor.pictureart.magic.texture;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.Matrix;

import velronex.photoeditor.pictureart.magic.animation.AnimatorSet2;
import velronex.photoeditor.pictureart.magic.animation.AnimatorType;
import velronex.photoeditor.pictureart.magic.render.gl.util.TextureLoader;
import kotlin.Pair;

/**
 * Animator层，它会在Update方法中使用矩阵来实现动画效果。
 */
public final class AnimatedBitmapLayer implements Layer {

  private final Bitmap bitmap;
  private final int viewWidth;
  private final int viewHeight;
  private final AnimatorSet2 animatorSet;
  private final float targetX;
  private final float targetY;
  private final float targetScale;
  private final float targetRotation;
  /**
   * Column-major model transform. translate and rotateZ pre-multiply it, so they act in view
   * space. The scale helpers post-multiply it, so they act in the layer's own space.
   */
  private final float[] modelMatrix = new float[16];
  private int textureId;
  /**
   * Horizontal view edges in normalized units, at ±width/height; both stay 1 until onSizeChanged
   * sets them.
   */
  private float leftBound = 1;
  private float rightBound = 1;
  /**
   * Total Z rotation in degrees, updated by rotateZ; update subtracts it so each case lands on an
   * absolute angle.
   */
  private float rotation;
  /**
   * Total scale factor, multiplied by each scale helper, so target / scale gives the ratio still
   * needed.
   */
  private float scale = 1;
  private float startX;
  private float startY;
  private float startOffsetX;
  private float startOffsetY;
  private float scaleAnchorX;
  private float scaleAnchorY;
  private float rotationAnchor;
  private float slideLength;
  private float slideDistance;
  private float slideOffset;
  private float slideThreshold;
  /**
   * Translation already applied by the incremental cases; each frame moves only the difference, so
   * the total stays anchor × value.
   */
  private float panX;
  private float panY;
  private float offsetYAnchor;
  private float alpha = 1;
  private float baseRotation;
  private float initialScale = 1;
  private float endScale = 1;
  private float rotateYStart;
  private float tiltAngle;

  public AnimatedBitmapLayer(Bitmap bitmap, int viewWidth, int viewHeight,
                             AnimatorSet2 animatorSet,
                             float targetX, float targetY, float targetScale,
                             float targetRotation) {
      this.bitmap = bitmap;
      this.viewWidth = viewWidth;
      this.viewHeight = viewHeight;
      this.animatorSet = animatorSet;
      this.targetX = targetX;
      this.targetY = targetY;
      this.targetScale = targetScale;
      this.targetRotation = targetRotation;
  }

  /**
   * 计算进入的方向。
   */
  private int computeDirection() {
    // Maps the local origin, the layer center, to view space and reports its quadrant; a center
    // exactly on an axis counts as right or bottom, because both tests are strict.
    float[] position = new float[]{ 0, 0 };
    transformPoint(modelMatrix, position);
    boolean left = position[0] < 0;
    boolean top = position[1] > 0;
    if (left && top) {
      return 0;
    } else if (top) {
      return 1;
    } else if (left) {
      return 2;
    } else {
      return 3;
    }
  }

  /**
   * 将坐标转换为标准化坐标。
   */
  private void toNormalized(float[] position) {
    if (position.length != 2) {
      return;
    }
    // Dividing by half the height makes y span -1..1, and y is flipped because pixel rows grow
    // downward; e.g. in a 1080×1920 view, pixel (540, 0) becomes (0, 1).
    float halfHeight = viewHeight / 2f;
    position[0] = (position[0] - viewWidth / 2f) / halfHeight;
    position[1] = -(position[1] - viewHeight / 2f) / halfHeight;
  }

  /**
   * 将坐标通过矩阵来转换。
   */
  private void transformPoint(float[] matrix, float[] position) {
    if (matrix.length != 16 || position.length != 2) {
      return;
    }
    // w = 1 lets the translation column act, so the result is a position, not a direction.
    float[] input = new float[]{ position[0], position[1], 0, 1 };
    Matrix.multiplyMV(input, 0, matrix, 0, input, 0);
    position[0] = input[0];
    position[1] = input[1];
  }

  /**
   * 按中心点旋转。
   */
  private void rotateAroundCenter(float degrees) {
    // Turns the layer about its own Y axis by moving the center to the origin and undoing the Z
    // rotation first, then restoring both; rotation ends unchanged because rotateZ adds
    // -saveRotation and then +saveRotation.
    float saveRotation = rotation;
    float[] point = new float[]{ 0, 0 };
    transformPoint(modelMatrix, point);
    translate(-point[0], -point[1]);
    rotateZ(-saveRotation);
      float[] temp = new float[16];
    Matrix.setIdentityM(temp, 0);
    Matrix.setRotateM(temp, 0, degrees, 0, 1, 0);
    Matrix.multiplyMM(modelMatrix, 0, temp, 0, modelMatrix.clone(), 0);
    rotateZ(saveRotation);
    translate(point[0], point[1]);
  }

  /**
   * 按特定坐标点旋转。
   */
  private void rotateAroundPoint(float degrees) {
    float[] point = new float[]{ 0, 0 };
    transformPoint(modelMatrix, point);
    // rotateZ pivots on the view origin, so moving the center there first turns the layer in
    // place.
    translate(-point[0], -point[1]);
    rotateZ(degrees);
    translate(point[0], point[1]);
  }

  /**
   * 旋转一个角度。
   */
  private void rotateZ(float degrees) {
      float[] temp = new float[16];
    Matrix.setIdentityM(temp, 0);
    Matrix.setRotateM(temp, 0, degrees, 0, 0, 1);
    Matrix.multiplyMM(modelMatrix, 0, temp, 0, modelMatrix.clone(), 0);
    rotation += degrees;
  }

  /**
   * 以最上方坐标为基准点旋转。
   */
  private void rotateAroundTop(float angle) {
      // Pivot is the layer's local point (0, -1) as mapped by the current matrix, not its center.
      float[] position = new float[]{ 0, -1 };
    transformPoint(modelMatrix, position);
    translate(-position[0], -position[1]);
    rotateZ(angle);
    translate(position[0], position[1]);
  }

  /**
   * 以最下方坐标为基准点旋转。
   */
  private void rotateAroundBottom(float angle) {
      // Pivot is the layer's local point (0, 1) as mapped by the current matrix.
      float[] position = new float[]{ 0, 1 };
    transformPoint(modelMatrix, position);
    translate(-position[0], -position[1]);
    rotateZ(angle);
    translate(position[0], position[1]);
  }

  /**
   * 坐标系统同时缩放。
   */
  private void scaleAll(float scale) {
      float[] temp = new float[16];
    Matrix.setIdentityM(temp, 0);
    Matrix.scaleM(temp, 0, scale, scale, 1);
    // Post-multiplying scales before rotation and translation, so the center stays put.
    Matrix.multiplyMM(modelMatrix, 0, modelMatrix.clone(), 0, temp, 0);
    this.scale *= scale;
  }

  /**
   * 按中心点缩放。
   */
  private void scaleCenter(float scale) {
      float[] temp = new float[16];
    Matrix.setIdentityM(temp, 0);
    Matrix.scaleM(temp, 0, scale, scale, 1);
    Matrix.multiplyMM(modelMatrix, 0, modelMatrix.clone(), 0, temp, 0);
    this.scale *= scale;
  }

  /**
   * 移动位置一段距离，单位坐标。
   */
  private void translate(float x, float y) {
      float[] temp = new float[16];
    Matrix.setIdentityM(temp, 0);
    Matrix.translateM(temp, 0, x, y, 0);
    // Pre-multiplying adds the offset in view space, unaffected by the layer's rotation or scale.
    Matrix.multiplyMM(modelMatrix, 0, temp, 0, modelMatrix.clone(), 0);
  }

  @Override public void releaseTexture() {
    // Before loadTexture the id is 0, which glDeleteTextures ignores.
    GLES30.glDeleteTextures(1, new int[]{ textureId }, 0);
  }

  @Override public void draw(int program) {
    // Binds texture unit 0 and sets uniforms only; it makes no draw call itself.
    GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
    GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
    GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(program, "model"), 1, false,
        modelMatrix, 0);
    GLES30.glUniform1f(GLES30.glGetUniformLocation(program, "texAlpha"), alpha);
  }

  @Override public void onSizeChanged(int width, int height) {
    rightBound = width / (float) height;
    leftBound = -rightBound;
    int textWidth = bitmap.getWidth();
    int textureHeight = bitmap.getHeight();
    float textureRatio = textureHeight / (float) height / 1;
    scale = targetScale;
    float scaleRatio = height / (float) viewHeight;
    scale = scale * scaleRatio;
    // Clearing the matrix and rotation makes repeated size changes rebuild the pose instead of
    // stacking onto it.
    Matrix.setIdentityM(modelMatrix, 0);
    rotation = 0;
    // Y scale works out to bitmapHeight × targetScale / viewHeight, and X is that times the bitmap
    // aspect; e.g. a 500×1000 bitmap, targetScale 1 and viewHeight 2000 give (0.25, 0.5).
    Matrix.scaleM(modelMatrix, 0,
        (textWidth / (float) textureHeight)
            * textureRatio * targetScale
            * scaleRatio, textureRatio * 1 * targetScale * scaleRatio, 1);
    // The layer is still at the origin, so rotateZ turns it in place before translate moves its
    // center to the target pixel position.
    rotateZ(-targetRotation);
    float[] temp = new float[]{ targetX, targetY };
    toNormalized(temp);
    translate(temp[0], temp[1]);
  }

  @Override public void update(int progress) {
    Pair<AnimatorType, Float> pair = animatorSet.valueAt(progress);
    AnimatorType type = pair.getFirst();
    float value = pair.getSecond();
    switch (type) {
      case TYPE_FLASH:
        // Any non-zero value shows the layer fully.
        alpha = value == 0 ? 0 : 1;
        break;
      case TYPE_SCALE_CENTER:
        // value is a multiple of the scale captured by reset; e.g. initialScale 2, value 0.5 and
        // scale 2 give ratio 0.5, leaving scale at 1.
        float ratio = initialScale * value / scale;
        scaleCenter(ratio);
        break;
      case TYPE_ROTATE_CENTER:
        // This leaves rotation at baseRotation - value; e.g. base 10, value 30 and rotation 0 turn
        // the layer by -20.
        rotateAroundPoint(baseRotation - value - rotation);
        break;
      case TYPE_ROTATE_TOP:
        // TYPE_ROTATE_TOP pivots on local (0, 1) and TYPE_ROTATE_BOTTOM on local (0, -1).
        rotateAroundBottom(baseRotation - value - rotation);
        break;
      case TYPE_ROTATE_BOTTOM:
        rotateAroundTop(baseRotation - value - rotation);
        break;
      case TYPE_TRANSLATION_X_PERCENT:
        // value is a fraction of the shorter view side, converted to normalized units; e.g. at
        // 1080×1920 with value 0.5, 1080 × 0.5 / 1920 × 2 = 0.5625.
        float offset = Math.min(viewWidth, viewHeight) * value
            / viewHeight * 2;
        translate(offset - startOffsetX, 0);
        startOffsetX = offset;
        break;
      case TYPE_TRANSLATION_Y_PERCENT:
        offset = Math.min(viewWidth, viewHeight) * -value
            / viewHeight * 2;
        translate(0, offset - startOffsetY);
        startOffsetY = offset;
        break;
      case TYPE_TRANSLATION_Y:
        // value is in pixels; e.g. 960 in a view 1920 high moves the layer down by 1.
        offset = -value / viewHeight * 2;
        translate(0, offset - offsetYAnchor);
        offsetYAnchor = offset;
        break;
      case TYPE_ROTATE_Y:
        // rotateYStart holds the Y angle already applied.
        rotateAroundCenter(value - rotateYStart);
        rotateYStart = value;
        break;
      case TYPE_PILE:
        // The center, moved to the origin by reset, travels back by anchor × value. Scale goes
        // from initialScale to endScale, the 45 degree tilt unwinds and alpha rises with value.
        float scaleX = scaleAnchorX * value;
        float scaleY = scaleAnchorY * value;
        translate(scaleX - panX, scaleY - panY);
        panX = scaleX;
        panY = scaleY;
        ratio = (initialScale + (endScale - initialScale) * value) / scale;
        scaleAll(ratio);
        rotateAroundPoint(baseRotation - 45 * value - rotation);
        alpha = 1 * value;
        break;
      case FALL_IN:
        // Unwinds the 45 degree tilt while the center falls scaleAnchorY × value from above the
        // top edge.
        rotateAroundPoint(baseRotation - 45 * value - rotation);
        scaleY = scaleAnchorY * value;
        translate(0, scaleY - panY);
        panY = scaleY;
        break;
      case SPIN_1:
        // Scale moves from scaleAnchorX to scaleAnchorY, and rotateZ unwinds 45 degrees about the
        // view origin; alpha reaches 1 at value 0.5, e.g. value 0.25 gives 0.5.
        ratio = (scaleAnchorX + (scaleAnchorY - scaleAnchorX) * value) / scale;
        scaleCenter(ratio);
        rotateZ(baseRotation - 45 * value - rotation);
        alpha = Math.min(2 * value, 1.0f);
        break;
      case SPIN_2:
        // Same steps as SPIN_1; only the start scale set by reset differs.
        ratio = (scaleAnchorX + (scaleAnchorY - scaleAnchorX) * value) / scale;
        scaleCenter(ratio);
        rotateZ(baseRotation - 45 * value - rotation);
        alpha = Math.min(2 * value, 1.0f);
        break;
      case TYPE_ROUND_IN:
        // 旋转回正的同时移向目标位置。
        float angle = -tiltAngle * value;
        rotateAroundPoint(rotationAnchor - angle);
        rotationAnchor = angle;
        float moveX = scaleAnchorX * value;
        float moveY = scaleAnchorY * value;
        translate(moveX - panX, moveY - panY);
        panX = moveX;
        panY = moveY;
        break;
      case TYPE_LEFT_OR_RIGHT_IN:
        offset = slideDistance * value;
        translate(offset - slideOffset, 0);
        slideOffset = offset;
        break;
      case TYPE_LEFT_OUT_AND_BACK:
        // Positions are absolute. Until slideThreshold the center moves left from startX; after
        // it, the layer reappears slideLength past the right edge and reaches startX at value 1.
        // E.g. bounds ±0.5625, startX 0 and slideLength 0.3 give a distance of 1.725 and a
        // threshold of 0.8625, so value 0.5 puts the center at -0.8625.
        offset = value * slideDistance;
        float currentX;
        if (offset > slideThreshold) {
          currentX = rightBound + slideLength - (offset - slideThreshold);
        } else {
          currentX = startX - offset;
        }
          float[] origin = new float[]{ 0, 0 };
        transformPoint(modelMatrix, origin);
        // Moving by the gap to the measured center means no applied-offset field is needed.
        offset = currentX - origin[0];
        translate(offset, 0);
        break;
      case TYPE_TOP_OUT_AND_BACK:
        // Same scheme vertically: up from startY past the top edge, then in from slideLength below
        // the bottom edge, reaching startY at value 1.
        offset = value * slideDistance;
        float currentY;
        if (offset > slideThreshold) {
          currentY = -1 - slideLength + (offset - slideThreshold);
        } else {
          currentY = startY + offset;
        }
        origin = new float[]{ 0, 0 };
        transformPoint(modelMatrix, origin);
        offset = currentY - origin[1];
        translate(0, offset);
        break;
      default:
        break;
    }
  }

  @Override public void reset() {
      // Clears the incremental anchors and records rotation, scale and center from the current
      // matrix; the entrance types then move the layer away from this pose.
      startOffsetX = 0;
    startOffsetY = 0;
    offsetYAnchor = 0;
    baseRotation = rotation;
    initialScale = scale;
    rotateYStart = 0;
    float[] origin = new float[]{ 0, 0 };
    transformPoint(modelMatrix, origin);
    startX = origin[0];
    startY = origin[1];
    AnimatorType type = animatorSet.getType();
    switch (type) {
      case TYPE_ROUND_IN: {
          float targetXTemp = origin[0];
          float targetYTemp = origin[1];
          float imageSize = Math.max(bitmap.getWidth(),
              bitmap.getHeight()) * scale;
          // Larger bitmap side times scale, converted to normalized units.
          float size = imageSize / viewHeight * 2;

          float x = 0;
          float y = 0;
          int direction = computeDirection();
        // The layer starts half a size beyond both edges at the corner of its center's quadrant,
        // tilted ±20 degrees.
        switch (direction) {
          // 第二象限。
          case 0:
            x = leftBound - size / 2;
            y = 1 + size / 2;
            tiltAngle = -20;
            break;
          // 第一象限。
          case 1:
            x = rightBound + size / 2;
            y = 1 + size / 2;
            tiltAngle = 20;
            break;
          // 第三象限。
          case 2:
            x = leftBound - size / 2;
            y = -1 - size / 2;
            tiltAngle = -20;
            break;
          // 第四象限。
          case 3:
            x = rightBound + size / 2;
            y = -1 - size / 2;
            tiltAngle = 20;
            break;
          default:
            break;
        }
        // Tilting about the center first lets the translate move the center without changing the
        // tilt.
        rotateAroundPoint(-tiltAngle);
        translate(x - targetXTemp, y - targetYTemp);

        rotationAnchor = 0;
        // Vector from the start point back to the target, scaled by value in update.
        scaleAnchorX = targetXTemp - x;
        scaleAnchorY = targetYTemp - y;
        panX = 0;
        panY = 0;

        break;
      }
      case TYPE_LEFT_OR_RIGHT_IN: {
          float targetXTemp = origin[0];
          float imageSize = Math.max(bitmap.getWidth(),
              bitmap.getHeight()) * scale;
          float size = imageSize / viewHeight * 2;

          float x = 0;
          int direction = computeDirection();
          // The layer starts one full size beyond the left or right edge, on its center's side;
          // only x changes.
          switch (direction) {
              // 第二象限。
              case 0:
                  x = leftBound - size;
                  break;
              // 第一象限。
              case 1:
                  x = rightBound + size;
                  break;
              // 第三象限。
              case 2:
                  x = leftBound - size;
                  break;
              // 第四象限。
              case 3:
                  x = rightBound + size;
                  break;
          }
          translate(x - targetXTemp, 0);
          slideDistance = targetXTemp - x;
          slideOffset = 0;
          break;
      }
      case SPIN_1:
        alpha = 0;
        // The anchors are read before scaleAll halves scale, so they are the halved start scale
        // and the resting scale.
        scaleAnchorX = scale * 0.5f;
        scaleAnchorY = scale;
        scaleAll(0.5f);
        baseRotation = rotation + 45;
        rotateZ(45);
        break;
      case SPIN_2:
        alpha = 0;
        // Starts at double scale and shrinks back.
        scaleAnchorX = scale * 2;
        scaleAnchorY = scale;
        scaleAll(2);
        baseRotation = rotation + 45;
        rotateZ(45);
        break;
      case TYPE_PILE:
        alpha = 0;
        float currentX = origin[0];
        float currentY = origin[1];
        // Stores the center, which update returns to after this translate puts the layer at the
        // origin.
        scaleAnchorX = currentX - 0;
        scaleAnchorY = currentY - 0;
        panX = 0;
        panY = 0;
        translate(0 - currentX, 0 - currentY);
        // Start scale is twice the longer view side over the shorter bitmap side; scaling by
        // initialScale / endScale makes the scale field equal it.
        initialScale = Math.max(viewWidth,
            viewHeight) * 2f
            / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() :
                bitmap.getWidth());
        endScale = scale;
        scaleAll(initialScale / endScale);
        baseRotation = rotation + 45;
        rotateAroundPoint(45);
        break;
      case FALL_IN:
        baseRotation = rotation + 45;
        rotateAroundPoint(45);
        // (1, 1) as a direction (w = 0) through the matrix; its length is the layer's extent, so y
        // = extent + 1 puts the center that far above the top edge.
        float[] vector = new float[]{ 1, 1, 0, 0 };
        Matrix.multiplyMV(vector, 0, modelMatrix, 0, vector, 0);
        float y = Matrix.length(vector[0], vector[1], vector[2]) + 1;
        float targetYTemp = origin[1];
        scaleAnchorY = targetYTemp - y;
        panY = 0;
        translate(0, y - targetYTemp);
        break;
      case TYPE_LEFT_OUT_AND_BACK:
        vector = new float[]{ 1, 1, 0, 0 };
        Matrix.multiplyMV(vector, 0, modelMatrix, 0, vector, 0);
        float width = Matrix.length(vector[0], vector[1], vector[2]);
        slideLength = width;
        // The layer travels the view width plus two extents; the threshold is the travel from
        // startX until the center is slideLength left of leftBound.
        slideDistance = (rightBound - leftBound) + (2 * slideLength);
        slideThreshold = -leftBound + startX + slideLength;
        break;
      case TYPE_TOP_OUT_AND_BACK:
        vector = new float[]{ 1, 1, 0, 0 };
        Matrix.multiplyMV(vector, 0, modelMatrix, 0, vector, 0);
        width = Matrix.length(vector[0], vector[1], vector[2]);
        slideLength = width;
        // The view height is 2; the threshold is the travel until the center is slideLength above
        // the top edge.
        slideDistance = 2f + width * 2;
        slideThreshold = 1 - startY + slideLength;
        break;
      default:
        break;
    }
  }

  @Override public void loadTexture() {
    // Stores the id that draw binds and releaseTexture deletes.
    textureId = TextureLoader.loadTexture(bitmap);
  }
}
