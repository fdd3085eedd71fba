/*
 * Keeps one bitmap with an accumulated view-space Matrix and draws it, optionally framed by a soft
 * gradient shadow around a solid border, either directly on a canvas or baked into a padded bitmap
 * for an AnimatedBitmapLayer. The translate, scale and rotate helpers post-concatenate onto
 * imageMatrix while keeping running totals of scale and rotation, so animation code can turn
 * absolute targets into relative steps. An animation runs in order: enter() or onEnter() saves the
 * pose and moves the image to a start pose, setProgress() or onProgress() then moves it back frame
 * by frame, and exit() or onExit() restores the saved pose. The per-frame steps read travel, pivot
 * and angle fields that only the enter methods set, so the enter methods must run first.
 */
package velronex.photoeditor.pictureart.magic.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import velronex.photoeditor.pictureart.magic.animation.AnimatorSet2;
import velronex.photoeditor.pictureart.magic.animation.AnimatorType;
import velronex.photoeditor.pictureart.magic.texture.AnimatedBitmapLayer;
import velronex.photoeditor.pictureart.magic.texture.Layer;
import velronex.photoeditor.pictureart.magic.util.FitScaleCalculator;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Per-frame code reads the animation type from animationPlan; secondaryPlan is only stored and
 * returned here.
 */
public final class ImageTransformer implements Renderer {
  /**
   * Shadow gradient stops, from a faint dark tint at the border out to fully transparent.
   */
  private final int[] shadowColors = {
      Color.parseColor("#25000000"),
      Color.parseColor("#02000000"),
      Color.parseColor("#00000000")
  };
  private final GradientDrawable shadowEdgeDrawable =
      new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
  /**
   * Java runs this initializer before the constructor body, so shadowRadius is still 0 here; the
   * constructor sets the radius again once the bitmap is known.
   */
  private final GradientDrawable shadowCornerDrawable = new GradientDrawable() {{
    setGradientType(GradientDrawable.RADIAL_GRADIENT);
    setColors(shadowColors);
    setGradientRadius(shadowRadius);
  }};
  private AnimatorSet2 animationPlan = new AnimatorSet2();
  private AnimatorSet2 secondaryPlan = new AnimatorSet2();
  //重绘过滤器
  private final PaintFlagsDrawFilter drawFilter =
      new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  /**
   * Paints the border under the image; the stroke width set in setShadowSize makes the
   * FILL_AND_STROKE rectangle extend past the bitmap edges.
   */
  private final Paint fillPaint = new Paint() {{
    setAntiAlias(true);
    setStyle(Paint.Style.FILL_AND_STROKE);
  }};
  private final Paint bitmapAlphaPaint = new Paint() {{
    setAntiAlias(true);
    setFilterBitmap(true);
  }};
  /**
   * Used only by the fade animations, in place of the gradient shadow, so the border can fade in
   * with the bitmap.
   */
  private final Paint outlinePaint = new Paint() {{
    setAntiAlias(true);
    setStyle(Paint.Style.STROKE);
  }};
  private final Paint bitmapPaint = new Paint() {{
    setAntiAlias(true);
    setFilterBitmap(true);
  }};
  private Bitmap bitmap;
  private Uri uri;
  private boolean shadowEnabled = true;
  /**
   * Written only by applyTransform.
   */
  private final Matrix initialMatrix = new Matrix();
  private final Matrix imageMatrix = new Matrix();
  private float scale = 1f;
  private int shadowRadius;
  private int shadowSize;
  private int baseShadowSize;
  private float rotationDegrees;
  private float swingAngle;
  private float lastSwingAngle;
  private float lastOffsetX;
  private float lastOffsetY;
  private float pivotX;
  private float pivotY;
  private float travelX;
  private float travelY;
  private float lastTravelX;
  private float lastTravelY;
  /**
   * Set to 0 when an animation starts with a hidden image and reset to 1 by restoreState; the same
   * value goes to progressListener.
   */
  private float progress = 1;
  private Function1<? super Float, Unit> progressListener;
  private float savedScale = 1;
  private float savedRotation;
  /**
   * Pose saved by saveState; exit() and restoreState copy it back into imageMatrix.
   */
  private Matrix startMatrix = new Matrix();
  private float startScale = 1;
  private float targetScale = 1;
  private float startAngle;
  /**
   * Lower bound on the cumulative scale, enforced by scaleAround.
   */
  private float minScale;
  /**
   * Size of the content area, which the code treats as centered in the view of size viewWidth by
   * viewHeight.
   */
  private int contentWidth;
  private int contentHeight;
  private int viewWidth;
  private int viewHeight;

  public ImageTransformer(Bitmap bitmap, Uri uri) {
    this.bitmap = bitmap;
    this.uri = uri;
    minScale = FitScaleCalculator.calculate(bitmap.getWidth(), bitmap.getHeight());
    // The shadow radius scales with the shorter side: a 1000 x 800 bitmap gives 800 * 16 / 500 =
    // 25 after integer truncation.
    shadowRadius = (Math.min(bitmap.getWidth(), bitmap.getHeight()) * 16
        / 500);
    setShadowSize(10);
    fillPaint.setColor(Color.WHITE);
    // Needed because the anonymous initializer ran while shadowRadius was still 0.
    shadowCornerDrawable.setGradientRadius(shadowRadius);
  }

  /**
   * Undoes any animation by copying back the pose saveState recorded, and reports full visibility
   * to the listener.
   */
  private void restoreState() {
    imageMatrix.set(startMatrix);
    scale = savedScale;
    rotationDegrees = savedRotation;
    progress = 1;
    if (progressListener != null) {
      progressListener.invoke(1f);
    }
  }

  private void saveState() {
    startMatrix.set(this.imageMatrix);
    savedScale = scale;
    savedRotation = rotationDegrees;
  }

  /**
   * Draws in bitmap coordinates, so the caller must already have applied imageMatrix or a padding
   * translation. Four edge strips and four corner squares, each shadowRadius thick, sit just
   * outside the border rectangle at distance shadowSize. Each gradient runs outward from the
   * border.
   */
  private void drawShadow(Canvas canvas) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    shadowEdgeDrawable.setBounds(
        -shadowSize,
        height + shadowSize,
        width + shadowSize,
        height + shadowSize + shadowRadius);
    shadowEdgeDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    shadowEdgeDrawable.draw(canvas);
    shadowEdgeDrawable.setBounds(
        -shadowSize,
        -shadowSize - shadowRadius,
        width + shadowSize,
        -shadowSize);
    shadowEdgeDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
    shadowEdgeDrawable.draw(canvas);
    shadowEdgeDrawable.setBounds(
        width + shadowSize,
        -shadowSize,
        width + shadowSize + shadowRadius,
        height + shadowSize);
    shadowEdgeDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
    shadowEdgeDrawable.draw(canvas);
    shadowEdgeDrawable.setBounds(
        -shadowSize - shadowRadius,
        -shadowSize,
        -shadowSize,
        height + shadowSize);
    shadowEdgeDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
    shadowEdgeDrawable.draw(canvas);
    // Each corner's radial center is the square's corner that touches the border, so with
    // setGradientCenter(1, 0) the bottom-left square fades outward from its top-right.
    shadowCornerDrawable.setBounds(
        -shadowSize - shadowRadius,
        height + shadowSize,
        -shadowSize,
        height + shadowSize + shadowRadius
    );
    shadowCornerDrawable.setGradientCenter(1, 0);
    shadowCornerDrawable.draw(canvas);
    shadowCornerDrawable.setBounds(
        width + shadowSize,
        height + shadowSize,
        width + shadowSize + shadowRadius,
        height + shadowSize + shadowRadius
    );
    shadowCornerDrawable.setGradientCenter(0, 0);
    shadowCornerDrawable.draw(canvas);
    shadowCornerDrawable.setBounds(
        width + shadowSize,
        -shadowSize - shadowRadius,
        width + shadowSize + shadowRadius,
        -shadowSize
    );
    shadowCornerDrawable.setGradientCenter(0, 1);
    shadowCornerDrawable.draw(canvas);
    shadowCornerDrawable.setBounds(
        -shadowSize - shadowRadius,
        -shadowSize - shadowRadius,
        -shadowSize,
        -shadowSize
    );
    shadowCornerDrawable.setGradientCenter(1, 1);
    shadowCornerDrawable.draw(canvas);
    // The stroke of width 2 * shadowSize is centered on the edges, so this rectangle covers
    // exactly -shadowSize to width + shadowSize, where the shadow strips begin.
    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), fillPaint);
  }

  // 0: top left, 1: top right, 2: bottom left, 3: bottom right of the view
  private int computeEdgeQuadrant() {
    // Compares the image center in view coordinates with the view center; a center exactly on a
    // midline counts as right or bottom.
    float[] src = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    imageMatrix.mapPoints(src);
    boolean leftSide = src[0] < (viewWidth / 2f);
    boolean topSide = src[1] < (viewHeight / 2f);
    if (leftSide && topSide) {
      return 0;
    } else if (!leftSide && topSide) {
      return 1;
    } else if (leftSide && !topSide) {
      return 2;
    } else if (!leftSide && !topSide) {
      return 3;
    }
    return 0;
  }

  /**
   * Returns the bounds in bitmap coordinates including the shadow margin, the same box that
   * createFrame's padded texture spans.
   */
  private RectF getContentRect() {
    return new RectF(getLeft(), getTop(), getRight(), getBottom());
  }

  public float getScale() {
    return scale;
  }

  /**
   * Converts the mapped image center from view coordinates to content-area coordinates: with view
   * width 1080 and content width 900, 90 is subtracted from x.
   */
  public PointF getOffsetCenter() {
    float[] src = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    imageMatrix.mapPoints(src);
    float offsetX = (viewWidth - contentWidth) / 2f;
    float offsetY = (viewHeight - contentHeight) / 2f;
    return new PointF(src[0] - offsetX, src[1] - offsetY);
  }

  public Uri getUri() {
    return uri;
  }

  /**
   * Scales about the view origin, then rotates about the image's new mapped center, then
   * translates. The result is copied to initialMatrix.
   */
  public void applyTransform(float scale, float rotationDegrees, float offsetX, float offsetY) {
    scaleAround(scale, 0, 0);
    rotateAroundCenter(rotationDegrees);
    translateBy(offsetX, offsetY);
    initialMatrix.set(imageMatrix);
  }

  /**
   * Hit test in bitmap coordinates via the inverse matrix; the margin counts shadowSize but not
   * shadowRadius. A singular matrix cannot be inverted, so it reports no hit.
   */
  public boolean containsPoint(float x, float y) {
    final Matrix mat = new Matrix();
    if (!imageMatrix.invert(mat)) {
      return false;
    }
    float[] points = {x, y};
    mat.mapPoints(points);
    return points[0] >= (0 - shadowSize)
        && points[1] >= (0 - shadowSize)
        && points[0] <= bitmap.getWidth() + shadowSize
        && points[1] <= bitmap.getHeight() + shadowSize;
  }

  /**
   * The pivot is in view coordinates. rotationDegrees accumulates without wrapping, and the
   * absolute-angle animation steps depend on that total.
   */
  public void rotateAround(float degrees, float px, float py) {
    imageMatrix.postRotate(degrees, px, py);
    rotationDegrees += degrees;
  }

  public void rotateAroundCenter(float degrees) {
    float[] imageCenter = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    imageMatrix.mapPoints(imageCenter);
    imageMatrix.postRotate(degrees, imageCenter[0], imageCenter[1]);
    rotationDegrees += degrees;
  }

  /**
   * Only the lower bound is clamped: with scale 0.5 and minScale 0.4, a factor of 0.5 would give
   * 0.25, so it becomes 0.4 / 0.5 = 0.8 and scale ends at exactly 0.4.
   */
  public void scaleAround(float scale, float px, float py) {
    if (this.scale * scale < minScale) {
      scale = minScale / this.scale;
    }
    imageMatrix.postScale(scale, scale, px, py);
    this.scale *= scale;
  }

  /**
   * Pivots on the bitmap center mapped into view coordinates, so the image center stays put.
   */
  public void scaleAroundCenter(float scale) {
    float[] imageCenter = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    imageMatrix.mapPoints(imageCenter);
    scaleAround(scale, imageCenter[0], imageCenter[1]);
  }

  public void translateBy(float offsetX, float offsetY) {
    imageMatrix.postTranslate(offsetX, offsetY);
  }

  public void setAnimationPlan(AnimatorSet2 animationPlan) {
    this.animationPlan = animationPlan;
  }

  public void setFillColor(int fillColor) {
    fillPaint.setColor(fillColor);
  }

  /**
   * baseShadowSize keeps the unscaled size so setBitmap can recompute the pixel size for a new
   * bitmap.
   */
  public void setShadowSize(int shadowSize) {
    baseShadowSize = shadowSize;
    // Multiplying before dividing keeps small sizes from truncating to zero: if the shorter side
    // is 400 and shadowSize is 10, 400 * 10 / 500 = 8, while 400 / 500 * 10 would give 0.
    this.shadowSize = Math.min(bitmap.getWidth(), bitmap.getHeight())
        * shadowSize
        / 500;
    // Twice the shadow size because the stroke straddles the rectangle edge, leaving shadowSize
    // outside it.
    fillPaint.setStrokeWidth(this.shadowSize * 2f);
  }

  public void setProgressListener(Function1<? super Float, Unit> progressListener) {
    this.progressListener = progressListener;
  }

  public void setSecondaryPlan(AnimatorSet2 secondaryPlan) {
    this.secondaryPlan = secondaryPlan;
  }

  public void setViewSize(int width, int height) {
    this.viewWidth = width;
    this.viewHeight = height;
  }

  /**
   * Returns this instance; nothing is copied.
   */
  @Override
  public Renderer prepare() {
    return self();
  }

  @Override
  public void onEnter() {
    // Saved first so restoreState can undo every change made below.
    saveState();
    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    imageMatrix.mapPoints(center);
    // The mapped top-center of the bitmap becomes the pivot for TYPE_ROTATE_TOP.
    float[] temp = {bitmap.getWidth() / 2f, 0};
    imageMatrix.mapPoints(temp);
    pivotX = temp[0];
    pivotY = temp[1];
    startScale = scale;
    startAngle = rotationDegrees;
    lastOffsetX = lastOffsetY = 0;
    switch (animationPlan.getType()) {
      case TYPE_ROUND_IN:
        float targetX, targetY;
        // Uses the longer side so the image clears the content area whatever its rotation.
        float sideLength = Math.max(bitmap.getWidth(), bitmap.getHeight()) * scale;
        switch (computeEdgeQuadrant()) {
          case 0:
            // Places the center half the side length outside the content corner: with view width
            // 1080, content 900 and side 400, targetX = (1080 - 900 - 400) / 2 = -110, so the
            // right extent -110 + 200 = 90 just reaches the content's left edge.
            targetX = (viewWidth - contentWidth - sideLength) / 2f;
            targetY = (viewHeight - contentHeight - sideLength) / 2f;
            rotateAroundCenter(-20);
            swingAngle = 20;
            break;
          case 1:
            targetX = viewWidth - (viewWidth - contentWidth) / 2f + sideLength / 2;
            targetY = (viewHeight - contentHeight - sideLength) / 2f;
            rotateAroundCenter(20);
            swingAngle = -20;
            break;
          case 2:
            targetX = (viewWidth - contentWidth - sideLength) / 2f;
            targetY = viewHeight - (viewHeight - contentHeight) / 2f + sideLength / 2;
            rotateAroundCenter(-20);
            swingAngle = 20;
            break;
          case 3:
            targetX = viewWidth - (viewWidth - contentWidth) / 2f + sideLength / 2;
            targetY = viewHeight - (viewHeight - contentHeight) / 2f + sideLength / 2;
            rotateAroundCenter(20);
            swingAngle = -20;
            break;
          default:
            targetX = targetY = 0;
        }
        // The ±20 rotation is about the center and does not move it, so translating by target
        // minus center puts the center exactly at the target.
        translateBy(targetX - center[0], targetY - center[1]);
        lastSwingAngle = 0;
        // travelX and travelY are the offset back to the original center, and swingAngle undoes
        // the tilt, so both return to the saved pose at progress 1.
        travelX = center[0] - targetX;
        travelY = center[1] - targetY;
        lastTravelX = lastTravelY = 0;
        break;
      case TYPE_PILE:
        progress = 0;
        if (progressListener != null) {
          progressListener.invoke(0f);
        }
        // Starts large enough to overfill the content: content 900 x 1200 with a 600 x 800 bitmap
        // gives 1200 * 2 / 600 = 4.
        float adjustScale = Math.max(contentWidth, contentHeight) * 2f
            / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth());
        startScale = adjustScale;
        targetScale = scale;
        startAngle = rotationDegrees - 45;
        travelX = center[0] - viewWidth / 2f;
        travelY = center[1] - viewHeight / 2f;
        lastTravelX = lastTravelY = 0;
        // Moving to the view center comes first because the rotation and scale below pivot on the
        // mapped center, which then stays there.
        translateBy(viewWidth / 2f - center[0], viewHeight / 2f - center[1]);
        rotateAroundCenter(-45);
        scaleAroundCenter(adjustScale / scale);
        break;
      case FALL_IN:
        startAngle = rotationDegrees - 45;
        rotateAroundCenter(-45);
        // Bounds are taken after the -45° tilt so the drop distance fits the rotated shape.
        RectF rect = getContentRect();
        imageMatrix.mapRect(rect);
        // Puts the center half the larger bounding dimension above the content's top edge, so the
        // tilted image starts just outside the content area.
        float moveY = Math.max(rect.width(), rect.height()) / 2f
            - (viewHeight - contentHeight) / 2f;
        moveY = -moveY;
        translateBy(0, moveY - center[1]);
        travelY = center[1] - moveY;
        lastTravelY = 0;
        break;
      case SPIN_1:
        progress = 0;
        if (progressListener != null) {
          progressListener.invoke(0f);
        }
        // In the SPIN cases travelX and travelY hold the start and end scale, not distances;
        // onProgress interpolates between them.
        travelX = scale * .5f;
        travelY = scale;
        scaleAroundCenter(.5f);
        startAngle = rotationDegrees - 45;
        rotateAround(-45, viewWidth / 2f, viewHeight / 2f);
        break;
      case SPIN_2:
        progress = 0;
        if (progressListener != null) {
          progressListener.invoke(0f);
        }
        travelX = scale * 2f;
        travelY = scale;
        scaleAroundCenter(2f);
        startAngle = rotationDegrees - 45;
        rotateAround(-45, viewWidth / 2f, viewHeight / 2f);
        break;
      default:
        break;
    }
  }

  @Override
  public Layer createFrame() {
    // With a shadow, a new bitmap padded by shadowSize + shadowRadius on each side holds shadow,
    // border and image; without one, the source bitmap itself is handed to the layer.
    Bitmap textureBitmap;
    if (shadowEnabled && shadowSize > 0) {
      textureBitmap = Bitmap.createBitmap(
          bitmap.getWidth() + (shadowSize + shadowRadius) * 2,
          bitmap.getHeight() + (shadowSize + shadowRadius) * 2,
          Bitmap.Config.ARGB_8888
      );
      // With no density set, the texture is not rescaled for the screen density when it is drawn.
      textureBitmap.setDensity(Bitmap.DENSITY_NONE);
      Canvas canvas = new Canvas(textureBitmap);
      canvas.setDrawFilter(drawFilter);
      // Moves the origin past the padding so drawShadow's negative coordinates land inside the
      // texture: with shadowSize 16 and shadowRadius 25, a 1000 x 800 bitmap gives a 1082 x 882
      // texture.
      canvas.translate(shadowSize + shadowRadius, shadowSize + shadowRadius);
      drawShadow(canvas);
      canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    } else {
      textureBitmap = bitmap;
    }
    // The layer gets the center relative to the content area's top-left, with the current total
    // scale and rotation.
    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    imageMatrix.mapPoints(center);
    float leftX = (viewWidth - contentWidth) / 2f;
    float topY = (viewHeight - contentHeight) / 2f;
    return new AnimatedBitmapLayer(textureBitmap, contentWidth, contentHeight,
        animationPlan, center[0] - leftX, center[1] - topY, scale, rotationDegrees);
  }

  @Override
  public void onExit() {
    restoreState();
  }

  @Override
  public void setSize(int width, int height) {
    contentWidth = width;
    contentHeight = height;
  }

  /**
   * The fade animations draw a plain outline whose alpha can change instead of the gradient
   * shadow; all other types use drawContent.
   */
  @Override
  public void draw(Canvas canvas) {
    switch (animationPlan.getType()) {
      case PERSPECTIVE_FADE:
      case ZOOM_IN_FADE:
      case ZOOM_OUT_FADE:
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        canvas.concat(imageMatrix);
        if (shadowEnabled && shadowSize > 0) {
          // A stroke of width shadowSize centered at -shadowSize / 2 covers the band from
          // -shadowSize to 0, the same footprint as the border fill.
          float bdry = -(shadowSize / 2f);
          canvas.drawRect(
              bdry,
              bdry,
              bitmap.getWidth() + shadowSize / 2f,
              bitmap.getHeight() + shadowSize / 2f,
              outlinePaint
          );
        }
        canvas.drawBitmap(bitmap, 0, 0, bitmapAlphaPaint);
        canvas.restore();
        break;
      default:
        drawContent(canvas);
        break;
    }
  }

  /**
   * The fade types restore the pose and opaque alpha but leave progress and the listener alone;
   * other types go through onExit, which also reports 1 to the listener.
   */
  @Override
  public void exit() {
    switch (animationPlan.getType()) {
      case PERSPECTIVE_FADE:
      case ZOOM_IN_FADE:
      case ZOOM_OUT_FADE:
        imageMatrix.set(startMatrix);
        scale = savedScale;
        rotationDegrees = savedRotation;
        bitmapAlphaPaint.setAlpha(255);
        outlinePaint.setAlpha(255);
        break;
      default:
        onExit();
    }
  }

  /**
   * Handles the fade types, which also set paint alpha; every other type goes to onProgress.
   */
  @Override
  public void setProgress(int index) {
    Pair<AnimatorType, Float> pair = animationPlan.valueAt(index);
    AnimatorType type = pair.getFirst();
    float fwdProgress = pair.getSecond();
    switch (type) {
      case ZOOM_IN_FADE:
      case ZOOM_OUT_FADE:
        // The target scale is interpolated from travelX to travelY and divided by the current
        // scale, because scaleAround multiplies.
        scaleAroundCenter(
            (travelX + (travelY - travelX) * fwdProgress) / scale
        );
        rotateAround(
            startAngle + fwdProgress * 45 - rotationDegrees, viewWidth / 2f, viewHeight / 2f);
        // Alpha reaches full at the halfway point: progress 0.3 gives 0.6 and 0.7 gives 1. The int
        // cast truncates, so 0.5 gives 127.
        float alpha = Math.min(fwdProgress * 2f, 1f);
        bitmapAlphaPaint.setAlpha((int) ((255) * alpha));
        outlinePaint.setAlpha((int) (255 * alpha));
        break;
      case PERSPECTIVE_FADE:
        // Rotates from startAngle, which is 45° before the saved angle, back to the saved angle by
        // progress 1.
        rotateAroundCenter(startAngle + fwdProgress * 45 - rotationDegrees);
        scaleAroundCenter((startScale + (targetScale - startScale) * fwdProgress) / scale);
        // Each frame applies only the change since lastTravelX and lastTravelY, because
        // translateBy accumulates.
        float mx = travelX * fwdProgress;
        float my = travelY * fwdProgress;
        translateBy(
            mx - lastTravelX,
            my - lastTravelY
        );
        lastTravelX = mx;
        lastTravelY = my;
        // Alpha here is linear in progress, unlike the zoom fades.
        alpha = fwdProgress * 1f;
        bitmapAlphaPaint.setAlpha((int) (255 * alpha));
        outlinePaint.setAlpha((int) (255 * alpha));
        break;
      default:
        onProgress(index);
    }
  }

  /**
   * Each step turns an absolute target at this progress into a relative operation against the
   * current totals, so frames can arrive at any rate and still end at the saved pose.
   */
  @Override
  public void onProgress(int index) {
    Pair<AnimatorType, Float> pair = animationPlan.valueAt(index);
    AnimatorType type = pair.getFirst();
    float fwdProgress = pair.getSecond();
    float offset;
    switch (type) {
      // Sets the total scale to startScale times the progress value.
      case TYPE_SCALE_CENTER:
        scaleAroundCenter(startScale * fwdProgress / scale);
        break;
      case TYPE_ROTATE_CENTER:
        // The progress value is added to startAngle as degrees: startAngle 10, value 30 and
        // current rotation 25 give a 15° step to 40.
        rotateAroundCenter(startAngle + fwdProgress - rotationDegrees);
        break;
      case TYPE_ROTATE_TOP:
        // Uses the top-center pivot recorded when the animation started, not the image's current
        // top-center.
        rotateAround(startAngle + fwdProgress - rotationDegrees, pivotX, pivotY);
        break;
      case TYPE_TRANSLATION_X_PERCENT:
        // The distance is a fraction of the content's shorter side.
        offset = fwdProgress * Math.min(contentWidth, contentHeight);
        // translateBy accumulates, so only the change since the previous frame is applied;
        // lastOffsetX holds the running total, which equals offset at the end.
        translateBy(offset - lastOffsetX, 0);
        lastOffsetX = offset;
        break;
      case TYPE_TRANSLATION_Y_PERCENT:
        offset = fwdProgress * Math.min(contentWidth, contentHeight);
        translateBy(0, offset - lastOffsetY);
        lastOffsetY = offset;
        break;
      case TYPE_ROUND_IN:
        // Only the change in swing angle since the last frame is applied; at progress 1 the total
        // equals swingAngle and cancels the entry tilt.
        float angle = swingAngle * fwdProgress;
        rotateAroundCenter(angle - lastSwingAngle);
        lastSwingAngle = angle;
        float mx = travelX * fwdProgress;
        float my = travelY * fwdProgress;
        translateBy(mx - lastTravelX, my - lastTravelY);
        lastTravelX = mx;
        lastTravelY = my;
        break;
      case TYPE_PILE:
        // Rotation, scale and offset are all interpolated back to the saved pose, and the progress
        // is also passed to the listener as an opacity.
        rotateAroundCenter(startAngle + fwdProgress * 45 - rotationDegrees);
        scaleAroundCenter((startScale + (targetScale - startScale) * fwdProgress) / scale);
        mx = travelX * fwdProgress;
        my = travelY * fwdProgress;
        float alpha = fwdProgress * 1f;
        translateBy(mx - lastTravelX, my - lastTravelY);
        lastTravelX = mx;
        lastTravelY = my;
        if (progressListener != null) {
          progressListener.invoke(alpha);
        }
        break;
      case FALL_IN:
        // Only the vertical offset is animated; the tilt unwinds over the same span.
        rotateAroundCenter(startAngle + fwdProgress * 45 - rotationDegrees);
        my = travelY * fwdProgress;
        translateBy(0, my - lastTravelY);
        lastTravelY = my;
        break;
      case SPIN_1:
      case SPIN_2:
        // Scales from half or double size back to the saved scale while rotating about the view
        // center.
        scaleAroundCenter((travelX + (travelY - travelX) * fwdProgress) / scale);
        rotateAround(
            startAngle + fwdProgress * 45 - rotationDegrees, viewWidth / 2f, viewHeight / 2f);
        // The listener value reaches 1 at the halfway point, like the zoom fades.
        float fade = Math.min(fwdProgress * 2f, 1f);
        if (progressListener != null) {
          progressListener.invoke(fade);
        }
        break;
      case TYPE_NONE:
      default:
        break;
    }
  }

  /**
   * Setup for the fade types, which mirror TYPE_PILE and SPIN_1 or SPIN_2 but also start both
   * paints fully transparent; other types go through onEnter.
   */
  @Override
  public void enter() {
    switch (animationPlan.getType()) {
      case PERSPECTIVE_FADE:
        saveState();
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        imageMatrix.mapPoints(center);
        float[] temp = {bitmap.getWidth() / 2f, 0};
        imageMatrix.mapPoints(temp);
        pivotX = temp[0];
        pivotY = temp[1];
        startScale = scale;
        startAngle = rotationDegrees;
        lastOffsetX = lastOffsetY = 0;
        bitmapAlphaPaint.setAlpha(0);
        // The outline takes the border color current at this point; later setFillColor calls do
        // not reach it until the next enter.
        outlinePaint.setColor(fillPaint.getColor());
        outlinePaint.setAlpha(0);
        outlinePaint.setStrokeWidth(shadowSize);
        // Same start scale as TYPE_PILE: twice the larger content dimension over the bitmap's
        // shorter side.
        float adjustScale = Math.max(contentWidth, contentHeight) * 2f
            / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth());
        startScale = adjustScale;
        targetScale = scale;
        startAngle = rotationDegrees - 45;
        travelX = center[0] - viewWidth / 2f;
        travelY = center[1] - viewHeight / 2f;
        lastTravelX = lastTravelY = 0;
        translateBy(viewWidth / 2f - center[0], viewHeight / 2f - center[1]);
        rotateAroundCenter(-45);
        scaleAroundCenter(adjustScale / scale);
        break;
      case ZOOM_IN_FADE:
        saveState();
        float[] center1 = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        imageMatrix.mapPoints(center1);
        float[] temp1 = {bitmap.getWidth() / 2f, 0};
        imageMatrix.mapPoints(temp1);
        pivotX = temp1[0];
        pivotY = temp1[1];
        startScale = scale;
        startAngle = rotationDegrees;
        lastOffsetX = lastOffsetY = 0;
        bitmapAlphaPaint.setAlpha(0);
        outlinePaint.setColor(fillPaint.getColor());
        outlinePaint.setAlpha(0);
        outlinePaint.setStrokeWidth(shadowSize);
        // ZOOM_IN_FADE starts at half the saved scale and ZOOM_OUT_FADE at double; setProgress
        // interpolates from travelX back to travelY.
        travelX = scale * .5f;
        travelY = scale;
        scaleAroundCenter(.5f);
        startAngle = rotationDegrees - 45;
        rotateAround(-45, viewWidth / 2f, viewHeight / 2f);
        break;
      case ZOOM_OUT_FADE:
        saveState();
        float[] center2 = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        imageMatrix.mapPoints(center2);
        float[] temp2 = {bitmap.getWidth() / 2f, 0};
        imageMatrix.mapPoints(temp2);
        pivotX = temp2[0];
        pivotY = temp2[1];
        startScale = scale;
        startAngle = rotationDegrees;
        lastOffsetX = lastOffsetY = 0;
        bitmapAlphaPaint.setAlpha(0);
        outlinePaint.setColor(fillPaint.getColor());
        outlinePaint.setAlpha(0);
        outlinePaint.setStrokeWidth(shadowSize);
        travelX = scale * 2f;
        travelY = scale;
        scaleAroundCenter(2f);
        startAngle = rotationDegrees - 45;
        rotateAround(-45, viewWidth / 2f, viewHeight / 2f);
        break;
      default:
        onEnter();
    }
  }

  /**
   * The save/restore pair keeps imageMatrix and the draw filter from affecting later drawing on
   * the same canvas.
   */
  @Override
  public void drawContent(Canvas canvas) {
    canvas.save();
    canvas.setDrawFilter(drawFilter);
    canvas.concat(imageMatrix);
    if (shadowEnabled && shadowSize > 0) {
      drawShadow(canvas);
    }
    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    canvas.restore();
  }

  /**
   * Recomputes the scale floor and shadow sizes for the new bitmap but leaves the matrix and the
   * scale and rotation totals unchanged.
   */
  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    minScale = FitScaleCalculator.calculate(bitmap.getWidth(), this.bitmap.getHeight());
    setShadowSize(baseShadowSize);
    shadowRadius = (Math.min(this.bitmap.getWidth(), this.bitmap.getHeight()) * 16
        / 500);
    shadowCornerDrawable.setGradientRadius(shadowRadius);
  }

  public ImageTransformer self() {
    return this;
  }

  public AnimatorSet2 getAnimationPlan() {
    return animationPlan;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * The bitmap center in view coordinates, unlike getOffsetCenter, which is relative to the
   * content area.
   */
  public PointF getCenterPoint() {
    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
    Matrix imageMatrix = getImageMatrix();
    imageMatrix.mapPoints(center);
    return new PointF(center[0], center[1]);
  }

  public Matrix getImageMatrix() {
    return imageMatrix;
  }

  public AnimatorSet2 getSecondaryPlan() {
    return secondaryPlan;
  }

  /**
   * The bounds accessors give bitmap-space extents including the shadow margin; getContentRect
   * combines them.
   */
  public int getBottom() {
    return bitmap.getHeight() + shadowSize + shadowRadius;
  }

  public int getLeft() {
    return -shadowSize - shadowRadius;
  }

  public int getRight() {
    return bitmap.getWidth() + shadowSize + shadowRadius;
  }

  public int getTop() {
    return -shadowSize - shadowRadius;
  }

  public float getRotation() {
    return rotationDegrees;
  }
}
