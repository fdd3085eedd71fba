/*
 * Holds one bitmap placed on a canvas by an affine matrix, lets callers scale, rotate and move it,
 * and plays its entry animation step by step. onEnter saves the current matrix, scale and
 * rotation, records anchor points (mapped centre, top-middle, bottom-middle) and works out spans
 * for the slide animations. onProgress then asks the in-animation set for the animator type and
 * value at a progress step and changes the matrix only by the difference from what was already
 * applied, so each step lands at an absolute position. onExit restores the saved state.
 * drawContent draws through the matrix, adding a Camera Y-axis flip when flipAngle is non-zero,
 * and view-relative positions assume setSize and setCanvasSize have both been called.
 */
package velronex.photoeditor.pictureart.magic.transform;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;

import velronex.photoeditor.pictureart.magic.util.FitScaleCalculator;
import velronex.photoeditor.pictureart.magic.animation.AnimatorSet2;
import velronex.photoeditor.pictureart.magic.animation.AnimatorType;
import velronex.photoeditor.pictureart.magic.animation.TransitionType;
import velronex.photoeditor.pictureart.magic.texture.AnimatedBitmapLayer;
import velronex.photoeditor.pictureart.magic.texture.Layer;

import midatix.github.com.base_libs.Utils.AppState;

import kotlin.Pair;

import mobi.alriro.textsticker.newText.view.StrokeTextView;

/**
 * 图片层
 * 动画层
 */
public final class BitmapLayer implements Renderer {

    private final Bitmap bitmap;

    private final Paint paint;

    private final Matrix matrix = new Matrix();

    /**
     * Current bitmap-to-canvas mapping; every move, scale, rotation, hit test and draw goes
     * through this matrix.
     */
    private final Matrix transform = new Matrix();

    /**
     * Accumulated uniform scale, kept in step with transform so clamping and animations can read
     * it without decomposing the matrix.
     */
    private float scale = 1f;

    /**
     * Accumulated rotation in degrees; never reduced to a range, so it can pass 360.
     */
    private float rotation;

    /**
     * Snapshot written by saveState in onEnter and put back by restoreState in onExit, so
     * animation steps leave no lasting change.
     */
    private float savedScale = 1f;

    private float savedRotation;

    private Matrix savedMatrix = new Matrix();

    /**
     * Scale and rotation at onEnter; scale and rotate animations treat the animator value relative
     * to these.
     */
    private float startScale = 1f;

    private float startRotation;

    /**
     * Canvas X of the mapped bitmap centre at onEnter; TYPE_FLASH returns the centre to this X.
     */
    private float centerX;

    private int canvasWidth;

    private int canvasHeight;

    private int viewWidth;

    private int viewHeight;

    /**
     * Canvas positions of the bitmap's top-middle and bottom-middle at onEnter, used as fixed
     * pivots for TYPE_ROTATE_TOP and TYPE_ROTATE_BOTTOM.
     */
    private float topX;

    private float topY;

    private float bottomX;

    private float bottomY;

    /**
     * Distances already applied by the translation animations; each step moves only by the new
     * distance minus these.
     */
    private float offsetX;

    private float offsetY;

    private float animOffsetY;

    /**
     * Y-axis rotation in degrees applied in drawContent; zero means no flip.
     */
    private float flipAngle;

    /**
     * Horizontal distance already moved by TYPE_LEFT_OR_RIGHT_IN, out of animSpan.
     */
    private float animX;

    /**
     * Full distance of the current slide animation, set in onEnter for the side entry and both
     * out-and-back slides.
     */
    private float animSpan;

    /**
     * Distance at which an out-and-back slide stops leaving one edge and starts re-entering from
     * the opposite edge.
     */
    private float animBoundW;

    /**
     * Bitmap's left edge relative to the view area at onEnter.
     */
    private float animLeft;

    /**
     * Bitmap's top edge relative to the view area at onEnter.
     */
    private float minY;

    /**
     * Camera for the Y-axis flip; may stay null, and drawContent then skips the camera calls.
     */
    private Camera camera;

    /**
     * Lower bound for scale, computed once from the bitmap size; scaleAround clamps to it.
     */
    private final float minScale;

    private AnimatorSet2 inAnimation = new AnimatorSet2();

    private AnimatorSet2 outAnimation = new AnimatorSet2();

    private StrokeTextView textView = new StrokeTextView(AppState.context, 0);
    private TransitionType mode = TransitionType.NONE;

    public final Matrix getMatrix() {
        return transform;
    }

    public final float getScale() {
        return scale;
    }

    public final float getRotation() {
        return rotation;
    }

    /**
     * Maps the bitmap's own centre through transform to get its canvas position.
     */
    public final PointF getCenterPoint() {
        float[] point = new float[2];
        point[0] = ((float) bitmap.getWidth()) / 2.0f;
        point[1] = ((float) bitmap.getHeight()) / 2.0f;
        transform.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    // 中心点相对于view区域的坐标
    public final PointF getCenterInView() {
        // The view area is treated as centred in the canvas, so half the size difference is
        // subtracted on each axis; e.g. canvas 1200 wide and view 1000 give a margin of 100, so
        // canvas X 600 becomes view X 500.
        float[] point = new float[2];
        point[0] = ((float) bitmap.getWidth()) / 2.0f;
        point[1] = ((float) bitmap.getHeight()) / 2.0f;
        transform.mapPoints(point);
        float marginX = (canvasWidth - viewWidth) / 2.0f;
        float marginY = (canvasHeight - viewHeight) / 2.0f;
        return new PointF(point[0] - marginX, point[1] - marginY);
    }

    public final AnimatorSet2 getInAnimation() {
        return inAnimation;
    }

    public final void setInAnimation(AnimatorSet2 animatorSet) {
        inAnimation = animatorSet;
    }

    public final AnimatorSet2 getOutAnimation() {
        return outAnimation;
    }

    public final void setOutAnimation(AnimatorSet2 animatorSet) {
        outAnimation = animatorSet;
    }

    public final int getBitmapHeight() {
        return bitmap.getHeight();
    }

    public final int getBitmapWidth() {
        return bitmap.getWidth();
    }

    // 原点的坐标从0,0开始
    public final int getOriginY() {
        return 0;
    }

    // 原点的坐标从0,0开始
    public final int getOriginX() {
        return 0;
    }

    /**
     * The bitmap size is read here to fix minScale, so the bitmap cannot be null; paint smoothing
     * keeps scaled or rotated drawing from looking jagged.
     */
    public BitmapLayer(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.minScale = FitScaleCalculator.calculate(bitmap.getWidth(), bitmap.getHeight());
    }

    private final void restoreState() {
        this.transform.set(this.savedMatrix);
        this.scale = this.savedScale;
        this.rotation = this.savedRotation;
    }

    private final void saveState() {
        this.savedMatrix.set(this.transform);
        this.savedScale = this.scale;
        this.savedRotation = this.rotation;
    }

    //返回中心点在哪个象限
    private final int quadrantOfCenter() {
        // Quadrants are 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, split at the
        // canvas middle; a point exactly on a midline counts as right or bottom.
        float[] point = new float[2];
        point[0] = ((float) this.bitmap.getWidth()) / 2.0f;
        point[1] = ((float) this.bitmap.getHeight()) / 2.0f;
        this.transform.mapPoints(point);
        boolean left = point[0] < ((float) this.canvasWidth) / 2.0f;
        boolean top = point[1] < ((float) this.canvasHeight) / 2.0f;

        if (left && top) {
            return 0;
        } else if (!left && top) {
            return 1;
        } else if (left && !top) {
            return 2;
        } else if (!left && !top) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Each step is post-multiplied onto transform, so order matters: scale about the canvas origin
     * (clamped to minScale), rotate about the bitmap's mapped centre, then translate; the result
     * is also copied into matrix.
     */
    public final void setTransform(float scale, float rotation, float translateX, float translateY) {
        this.scaleAround(scale, 0.0f, 0.0f);
        this.rotateAtCenter(rotation);
        this.translateBy(translateX, translateY);
        this.matrix.set(this.transform);
    }

    /**
     * Maps the touch point back into bitmap coordinates with the inverse matrix and checks it lies
     * within 0..width and 0..height, edges included; a non-invertible matrix reports no hit.
     */
    public final boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        boolean invertible = this.transform.invert(inverse);
        if (!invertible) {
            return false;
        } else {
            float[] point = new float[2];
            point[0] = x;
            point[1] = y;
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
        }
    }

    // 指定位置旋转
    public final void rotateAround(float degrees, float px, float py) {
        this.transform.postRotate(degrees, px, py);
        this.rotation += degrees;
    }

    // 中心位置旋转
    public final void rotateAtCenter(float degrees) {
        // The pivot is the bitmap centre as currently mapped, so the image turns in place wherever
        // it has been moved.
        float[] point = new float[2];
        point[0] = ((float) this.bitmap.getWidth()) / 2.0f;
        point[1] = ((float) this.bitmap.getHeight()) / 2.0f;
        this.transform.mapPoints(point);
        this.transform.postRotate(degrees, point[0], point[1]);
        this.rotation += degrees;
    }

    // 指定位置缩放开始
    public final void scaleAround(float factor, float px, float py) {
        // 计算新元素大小
        if (this.scale * factor < this.minScale) {
            // Clamp so scale never drops below minScale: with scale 1, minScale 0.5 and factor
            // 0.4, factor becomes 0.5 and scale ends at 0.5; enlarging has no upper limit.
            factor = this.minScale / this.scale;
        }

        // 计算元素矩阵
        this.transform.postScale(factor, factor, px, py);
        this.scale *= factor;
    }

    // 中心位置缩放
    public final void scaleAtCenter(float factor) {
        float[] point = new float[2];
        point[0] = ((float) this.bitmap.getWidth()) / 2.0f;
        point[1] = ((float) this.bitmap.getHeight()) / 2.0f;
        this.transform.mapPoints(point);
        // Going through scaleAround keeps the minScale clamp and the scale field in step.
        this.scaleAround(factor, point[0], point[1]);
    }

    // 平移指定距离开始
    public final void translateBy(float x, float y) {
        this.transform.postTranslate(x, y);
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    public final TransitionType getMode() {
        return mode;
    }

    public final void setMode(TransitionType transitionType) {
        mode = transitionType;
    }

    public final StrokeTextView getTextView() {
        return textView;
    }

    public final void setTextView(StrokeTextView strokeTextView) {
        textView = strokeTextView;
    }

    // 设置画布的宽高开始
    public final void setCanvasSize(int width, int height) {
        // Compared with the view size from setSize; their half-difference is the margin used for
        // all view-relative positions.
        canvasWidth = width;
        canvasHeight = height;
    }

    @Override
    public Renderer prepare() {
        return self();
    }

    @Override
    public void onEnter() {
        // Saving first lets onExit undo whatever the animation steps add to the matrix.
        this.saveState();
        float[] center = new float[2];
        center[0] = ((float) this.bitmap.getWidth()) / 2.0f;
        center[1] = ((float) this.bitmap.getHeight()) / 2.0f;
        transform.mapPoints(center);
        this.centerX = center[0];
        float[] top = new float[2];
        top[0] = ((float) this.bitmap.getWidth()) / 2.0f;
        top[1] = 0.0f;
        transform.mapPoints(top);
        this.topX = top[0];
        this.topY = top[1];
        float[] bottom = new float[2];
        bottom[0] = ((float) this.bitmap.getWidth()) / 2.0f;
        bottom[1] = (float) this.bitmap.getHeight();
        transform.mapPoints(bottom);
        this.bottomX = bottom[0];
        this.bottomY = bottom[1];
        this.startScale = this.scale;
        this.startRotation = this.rotation;
        // Reset the applied-distance trackers so a replayed animation starts from zero.
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.animOffsetY = 0.0f;
        this.flipAngle = 0.0f;
        // Only animations needing an off-screen start or a span are set up here; the others work
        // from the anchors recorded above.
        switch (inAnimation.getType()) {
            case TYPE_LEFT_OR_RIGHT_IN: {
                // 从画布外按象限移入
                float startX = center[0];
                // The centre is less than the longest scaled side from any corner, so moving it
                // this far past an edge puts the whole image off canvas.
                float size = (float) Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()) * this.scale;
                float targetX;
                // Images centred on the left half enter from the left, others from the right; e.g.
                // canvas 1000 wide, centre X 300, size 400: the image jumps to X -400 and animSpan
                // is 700.
                int quadrant = this.quadrantOfCenter();
                if (quadrant != 0) {
                    if (quadrant != 1) {
                        if (quadrant == 2) {
                            targetX = -size;
                        } else if (quadrant != 3) {
                            targetX = 0.0f;
                        } else {
                            targetX = this.canvasWidth + size;
                        }
                    } else {
                        targetX = this.canvasWidth + size;
                    }
                } else {
                    targetX = -size;
                }

                // Moves the image off canvas at once; onProgress slides it back by animSpan times
                // the animator value.
                this.translateBy(targetX - startX, 0.0f);
                this.animSpan = startX - targetX;
                this.animX = 0.0f;
                break;
            }
            case TYPE_LEFT_OUT_AND_BACK: {
                // 水平滑动
                RectF bounds = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
                // Mapped bounds give the on-screen extent of the rotated and scaled image, not the
                // raw bitmap size.
                transform.mapRect(bounds);
                // 动画左侧的长度
                this.animLeft = bounds.left - ((float) this.canvasWidth - (float) this.viewWidth) / 2.0f;
                // 动画全程长度
                this.animSpan = (float) viewWidth + bounds.width() + 64.0F;
                // 动画右侧的宽度
                this.animBoundW = this.animLeft + 64.0F + bounds.width();
                break;
            }
            case TYPE_TOP_OUT_AND_BACK: {
                // 垂直滑动
                RectF bounds = new RectF(0.0F, 0.0F, (float) bitmap.getWidth(), (float) bitmap.getHeight());
                transform.mapRect(bounds);
                // Vertical counterpart of the horizontal slide: top edge in view coordinates, span
                // and turning distance measured with heights.
                this.minY = bounds.top - ((float) this.canvasHeight - (float) this.viewHeight) / 2.0f;
                this.animSpan = (float) viewHeight + bounds.height() + 64.0F;
                this.animBoundW = this.minY + 64.0F + bounds.height();
                break;
            }
            default:
                break;
        }

    }

    @Override
    public Layer createFrame() {
        // Captures the current state as a frame: bitmap centre converted to view coordinates,
        // current scale and rotation, and the in-animation.
        float[] center = new float[2];
        center[0] = (float) bitmap.getWidth() / 2.0f;
        center[1] = (float) bitmap.getHeight() / 2.0f;
        transform.mapPoints(center);

        //中心点-(画布/2-view/2)
        float centerX = center[0] - ((float) canvasWidth - (float) viewWidth) / 2.0f;
        float centerY = center[1] - ((float) canvasHeight - (float) viewHeight) / 2.0f;

        return new AnimatedBitmapLayer(bitmap, viewWidth, this.viewHeight, inAnimation, centerX, centerY, this.scale, this.rotation);
    }

    @Override
    public void onExit() {
        // Puts back the matrix, scale and rotation saved by onEnter and clears the flip, undoing
        // every animation step.
        restoreState();
        flipAngle = 0.0f;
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
        // valueAt gives the animator type active at this progress step and its value; each case
        // turns that into a matrix change.
        Pair<AnimatorType, Float> frame = inAnimation.valueAt(progress);
        AnimatorType type = frame.getFirst();
        float value = frame.getSecond().floatValue();
        switch (type) {
            case TYPE_LEFT_OR_RIGHT_IN: {
                // Moving by the new distance minus the distance already applied keeps the position
                // absolute, so skipped or repeated steps still land correctly.
                float distance = this.animSpan * value;
                this.translateBy(distance - this.animX, 0.0f);
                this.animX = distance;
                break;
            }
            case TYPE_SCALE_CENTER:
                // Factor that brings scale to value times startScale; e.g. startScale 2, current
                // scale 1 and value 0.5 give factor 1, so scale stays 1; still subject to the
                // minScale clamp.
                this.scaleAtCenter(value * this.startScale / this.scale);
                break;
            case TYPE_ROTATE_TOP:
                // Rotates by the gap between the target angle (startRotation plus value) and the
                // current rotation, about the top-middle captured at onEnter.
                this.rotateAround(value + this.startRotation - this.rotation, this.topX, this.topY);
                break;
            case TYPE_ROTATE_BOTTOM:
                this.rotateAround(value + this.startRotation - this.rotation, this.bottomX, this.bottomY);
                break;
            case TYPE_ROTATE_CENTER:
                this.rotateAtCenter(value + this.startRotation - this.rotation);
                break;
            case TYPE_TRANSLATION_X_PERCENT: {
                // The value is a fraction of the view's shorter side; e.g. 0.25 on an 800x600 view
                // moves 150.
                float distance = value * Math.min(this.viewWidth, this.viewHeight);
                this.translateBy(distance - this.offsetX, 0.0f);
                this.offsetX = distance;
                break;
            }
            case TYPE_TRANSLATION_Y_PERCENT: {
                float distance = value * Math.min(this.viewWidth, this.viewHeight);
                this.translateBy(0.0f, distance - this.offsetY);
                this.offsetY = distance;
                break;
            }
            case TYPE_TRANSLATION_Y:
                // Here the value is an absolute pixel offset.
                this.translateBy(0.0f, value - this.animOffsetY);
                this.animOffsetY = value;
                break;
            case TYPE_ROTATE_Y:
                // Only stored; drawContent applies it.
                this.flipAngle = value;
                break;
            case TYPE_LEFT_OUT_AND_BACK: {
                float distance = value * this.animSpan;
                // Using the onEnter example: up to distance 464 the left edge moves left to -264,
                // then re-enters from the right edge, and at full distance 1264 it is back at 1000
                // - 800 = 200, the start position.
                float target = distance > this.animBoundW
                        ? this.viewWidth - (distance - this.animBoundW)
                        : this.animLeft - distance;
                RectF bounds = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                transform.mapRect(bounds);
                // Shifts the current left edge, in view coordinates, onto target.
                this.translateBy(target - (bounds.left - ((float) this.canvasWidth - (float) this.viewWidth) / 2.0f), 0.0F);
                break;
            }
            case TYPE_TOP_OUT_AND_BACK: {
                float distance = value * this.animSpan;
                // 判断动画大小开始
                float target = distance > this.animBoundW
                        ? this.viewHeight - (distance - this.animBoundW)
                        : this.minY - distance;
                RectF bounds = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                transform.mapRect(bounds);
                this.translateBy(0.0f, target - (bounds.top - ((float) this.canvasHeight - (float) this.viewHeight) / 2.0f));
                break;
            }
            case TYPE_FLASH: {
                // A zero value pushes the centre far off canvas to hide the image; any other value
                // returns it to centerX, so the image blinks in place.
                float targetX = value == 0.0f ? 10000.0F : centerX;
                float[] point = new float[2];
                point[0] = (float) this.bitmap.getWidth() / 2.0f;
                point[1] = (float) this.bitmap.getHeight() / 2.0f;
                transform.mapPoints(point);
                this.translateBy(targetX - point[0], 0.0f);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void enter() {
        this.onEnter();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // save and restore keep the draw filter local to this draw.
        canvas.save();
        //过滤
        canvas.setDrawFilter(drawFilter);
        // Drawing through a copy keeps the flip out of transform.
        this.drawMatrix.set(this.transform);

        if (this.flipAngle != 0.0f) {
            Camera camera = this.camera;
            if (camera != null) {
                camera.save();
            }

            if (camera != null) {
                camera.rotateY(flipAngle);
            }

            if (camera != null) {
                camera.getMatrix(this.flipMatrix);
            }

            if (camera != null) {
                camera.restore();
            }

            // Camera rotates about the origin, so the flip is shifted to pivot on the bitmap
            // centre and pre-concatenated, turning the image about its own vertical axis before
            // transform places it.
            this.flipMatrix.preTranslate(-(float) this.bitmap.getWidth() / 2.0f, -(float) this.bitmap.getHeight() / 2.0f);
            this.flipMatrix.postTranslate((float) this.bitmap.getWidth() / 2.0f, (float) this.bitmap.getHeight() / 2.0f);
            drawMatrix.preConcat(this.flipMatrix);
        }

        canvas.drawBitmap(this.bitmap, this.drawMatrix, this.paint);
        canvas.restore();
    }

    /**
     * Clears no flags and adds anti-alias and bitmap filtering to everything drawn through the
     * canvas.
     */
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Reused matrices for the flip and the combined draw, so no matrix is allocated per frame.
     */
    private final Matrix flipMatrix = new Matrix();

    private final Matrix drawMatrix = new Matrix();

    public BitmapLayer self() {
        return this;
    }

}
