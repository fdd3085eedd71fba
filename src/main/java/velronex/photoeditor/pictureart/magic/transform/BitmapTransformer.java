/*
 * Keeps one bitmap's placement inside a container as an Android Matrix, with the total scale and
 * rotation tracked in separate fields beside it, and draws it with that matrix. Edit calls (scale,
 * rotate, translate) post-concatenate onto the matrix, so each works in container coordinates on
 * top of all earlier changes. For playback, onEnter saves the current state and records pivots and
 * slide geometry for the enter animation's type. Each onProgress call then reads a value from the
 * enter animation and moves the matrix by the difference from the last frame. onExit puts the
 * saved state back. prepare clones the placement and animations into a new instance.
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

import velronex.photoeditor.pictureart.magic.animation.AnimatorSet2;
import velronex.photoeditor.pictureart.magic.animation.AnimatorType;
import velronex.photoeditor.pictureart.magic.animation.TransitionType;
import velronex.photoeditor.pictureart.magic.texture.AnimatedBitmapLayer;
import velronex.photoeditor.pictureart.magic.texture.Layer;
import velronex.photoeditor.pictureart.magic.util.FitScaleCalculator;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class BitmapTransformer implements Renderer {
    private final Bitmap bitmap;
    /**
     * Placement of the bitmap in container coordinates; scale and rotation below are running
     * totals of the changes applied to it, not values read back from it.
     */
    private final Matrix matrix;
    private float scale = 1f;
    private float rotation;
    private final Paint paint;
    /**
     * savedMatrix, savedScale and savedRotation hold the state captured by onEnter and put back by
     * onExit.
     */
    private float savedScale;
    private float savedRotation;
    private int containerWidth;
    private int containerHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Centre x of the bitmap in container coordinates at onEnter; TYPE_FLASH moves the bitmap back
     * to it.
     */
    private float centerX;
    private float scaleAtStart;
    private float rotationAtStart;
    /**
     * For TOP_OUT_AND_BACK and LEFT_OUT_AND_BACK this is the total travel, out and back in; for
     * LEFT_OR_RIGHT_IN it is the signed distance from the off-screen start back to the original
     * centre.
     */
    private float slideDistance;
    /**
     * xTranslation, yTranslation, yOffset and slideOffset hold the offset already applied, so each
     * frame moves only by the change since the last one.
     */
    private float xTranslation;
    private float yTranslation;
    private float yOffset;
    /**
     * Y-axis angle used only while drawing; it never enters the matrix.
     */
    private float rotateYAngle;
    private float bottomPivotX;
    private float topPivotX;
    /**
     * Used by both OUT_AND_BACK types as the travel at which the bitmap is fully off screen.
     */
    private float horizontalStart;
    private float horizontalEnd;
    private float verticalStart;
    private float slideOffset;
    private float topPivotY;
    private float bottomPivotY;
    /**
     * Lower bound for scale enforced by scaleAround, computed from the bitmap's size in the
     * constructor.
     */
    private float minScale;
    private Matrix savedMatrix;
    private AnimatorSet2 enterAnimation;
    private AnimatorSet2 exitAnimation;
    private Camera camera;
    private final Matrix startMatrix;
    private float startScale = 1f;
    private float startRotation;
    private TransitionType editMode;
    private final PaintFlagsDrawFilter drawFilter;
    /**
     * tempMatrix and drawMatrix are reused on every draw rather than created there.
     */
    private final Matrix tempMatrix;
    private final Matrix drawMatrix;

    private final void restoreState() {
        this.matrix.set(this.savedMatrix);
        this.scale = this.savedScale;
        this.rotation = this.savedRotation;
    }

    private final void saveState() {
        this.savedMatrix.set(this.matrix);
        this.savedScale = this.scale;
        this.savedRotation = this.rotation;
    }

    /**
     * Copies every given value into this instance; the two matrices are copied with Matrix.set,
     * and the animation objects are stored as given.
     */
    private final void applyState(int width, int height, int containerWidth, int containerHeight, Matrix matrix, float scale, float rotation, Matrix startMatrix, float startScale, float startRotation, AnimatorSet2 enterAnimation, AnimatorSet2 exitAnimation, TransitionType editMode) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.matrix.set(matrix);
        this.scale = scale;
        this.rotation = rotation;
        this.startMatrix.set(startMatrix);
        this.startScale = startScale;
        this.startRotation = startRotation;
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
        this.editMode = editMode;
    }

    // 0 = top left, 1 = top right, 2 = bottom left, 3 = bottom right
    private final int getCenterQuadrant() {
        // Maps the bitmap centre into container coordinates. Comparisons are strict, so a centre
        // exactly on the midline counts as right or bottom; in a 1000x800 container a centre at
        // (600, 300) gives quadrant 1.
        float[] position = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(position);
        boolean isLeft = position[0] < (float) this.containerWidth / (float) 2;
        boolean isTop = position[1] < (float) this.containerHeight / (float) 2;
        if (isLeft && isTop) {
            return 0;
        }
        if (!isLeft && isTop) {
            return 1;
        }
        if (isLeft && !isTop) {
            return 2;
        }
        return !isLeft && !isTop ? 3 : 0;
    }

    /**
     * Order matters: scale is applied around the container origin, then rotation around the
     * already-scaled centre, then the translation. The result becomes the start state.
     */
    public final void initTransform(float scale, float rotation, float x, float y) {
        this.scaleAround(scale, 0.0f, 0.0f);
        this.rotateAtCenter(rotation);
        this.translate(x, y);
        this.startMatrix.set(this.matrix);
        this.startScale = scale;
        this.startRotation = rotation;
    }

    /**
     * Maps the touch point back into bitmap pixels with the inverse matrix, so rotation and scale
     * are handled; a matrix that cannot be inverted reports no hit. Edges count as inside.
     * Example: a 200x100 bitmap scaled by 2 maps (300, 150) to (150, 75), a hit.
     */
    public final boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        if (!this.matrix.invert(inverse)) {
            return false;
        } else {
            float[] src = new float[]{x, y};
            inverse.mapPoints(src);
            return src[0] >= 0.0f && src[1] >= 0.0f && (src[0] <= (float) this.bitmap.getWidth() && src[1] <= (float) this.bitmap.getHeight());
        }
    }

    /**
     * The rotation total just adds degrees and is never wrapped to 0–360.
     */
    public final void rotateAround(float degrees, float px, float py) {
        this.matrix.postRotate(degrees, px, py);
        this.rotation += degrees;
    }

    public final void rotateAtCenter(float degrees) {
        float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(dst);
        this.rotateAround(degrees, dst[0], dst[1]);
    }

    public final void scaleAround(float scale, float px, float py) {
        // never shrink below the minimum scale for this bitmap
        if (this.scale * scale < this.minScale) {
            // Example: scale 1.0, minScale 0.5 and a requested factor 0.4 give 0.4 < 0.5, so the
            // factor becomes 0.5 / 1.0 = 0.5 and scale ends at exactly 0.5.
            scale = this.minScale / this.scale;
        }

        this.matrix.postScale(scale, scale, px, py);
        this.scale *= scale;
    }

    public final void scaleAtCenter(float scale) {
        float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(dst);
        this.scaleAround(scale, dst[0], dst[1]);
    }

    /**
     * Changes the matrix only; the scale and rotation totals stay the same.
     */
    public final void translate(float tx, float ty) {
        this.matrix.postTranslate(tx, ty);
    }

    public final AnimatorSet2 getEnterAnimation() {
        return this.enterAnimation;
    }

    public final void setEnterAnimation(@NotNull AnimatorSet2 animation) {
        this.enterAnimation = animation;
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    public final AnimatorSet2 getExitAnimation() {
        return this.exitAnimation;
    }

    public final void setExitAnimation(@NotNull AnimatorSet2 animation) {
        this.exitAnimation = animation;
    }

    public final int getBitmapHeight() {
        return this.bitmap.getHeight();
    }

    public final int getBitmapWidth() {
        return this.bitmap.getWidth();
    }

    public final int getPaddingLeft() {
        return 0;
    }

    public final int getPaddingTop() {
        return 0;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getScale() {
        return this.scale;
    }

    public final PointF getCenterPoint() {
        float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(dst);
        return new PointF(dst[0], dst[1]);
    }

    /**
     * Turns the centre from container into view coordinates, assuming the view is centred in the
     * container. Example: container 1080 wide, view 720, so the offset is 180 and a centre x of
     * 540 becomes 360.
     */
    public final PointF getCenterOffset() {
        float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(dst);
        float offsetX = ((float) this.containerWidth - (float) this.viewWidth) / 2;
        float offsetY = ((float) this.containerHeight - (float) this.viewHeight) / 2;
        return new PointF(dst[0] - offsetX, dst[1] - offsetY);
    }

    public final TransitionType getEditMode() {
        return this.editMode;
    }

    public final void setEditMode(@NotNull TransitionType mode) {
        this.editMode = mode;
    }

    public final void setContainerSize(int width, int height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }

    @Override
    public void onEnter() {
        // Saved first so onExit can undo all per-frame changes. The pivots below are taken from
        // the untouched placement, in container coordinates.
        this.saveState();
        float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(dst);
        this.centerX = dst[0];
        float[] top = new float[]{(float) this.bitmap.getWidth() / (float) 2, 0.0f};
        this.matrix.mapPoints(top);
        this.topPivotX = top[0];
        this.topPivotY = top[1];
        float[] bottom = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight()};
        this.matrix.mapPoints(bottom);
        this.bottomPivotX = bottom[0];
        this.bottomPivotY = bottom[1];
        this.scaleAtStart = this.scale;
        this.rotationAtStart = this.rotation;
        this.yOffset = this.xTranslation = this.yTranslation = 0.0f;
        this.rotateYAngle = 0.0f;

        switch (enterAnimation.getType()) {
            case TYPE_TOP_OUT_AND_BACK: {
                RectF rect = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                this.matrix.mapRect(rect);
                // Top of the bounding box in view coordinates; this is where each frame's target y
                // is measured from.
                this.verticalStart = rect.top - ((float) this.containerHeight - (float) this.viewHeight) / (float) 2;
                // Example: view height 800 (same as container), box top 100, height 200 gives
                // verticalStart 100, slideDistance 1064 and a fully-out point of 364. In
                // onProgress, p 0.2 puts the top at 100 − 212.8; p 0.5 puts it at 800 − (532 −
                // 364) = 632, coming in from below; p 1 puts it back at 100.
                this.slideDistance = rect.height() + (float) this.viewHeight + (float) 64;
                this.horizontalEnd = this.verticalStart + (float) 64 + rect.height();
            }
            break;
            case TYPE_LEFT_OUT_AND_BACK: {
                RectF rect = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                this.matrix.mapRect(rect);
                this.horizontalStart = rect.left - ((float) this.containerWidth - (float) this.viewWidth) / (float) 2;
                this.slideDistance = rect.width() + (float) this.viewWidth + (float) 64;
                this.horizontalEnd = this.horizontalStart + (float) 64 + rect.width();
            }
            break;
            case TYPE_LEFT_OR_RIGHT_IN: {
                float x = dst[0];
                // Off-screen margin equal to the bitmap's larger side at its current scale.
                float slideDistance = Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()) * this.scale;
                float targetX = 0.0f;
                // start off screen on the side nearest to the bitmap's center
                switch (this.getCenterQuadrant()) {
                    case 0:
                        targetX -= slideDistance;
                        break;
                    case 1:
                        targetX = (float) this.containerWidth + slideDistance;
                        break;
                    case 2:
                        targetX = -slideDistance;
                        break;
                    case 3:
                        targetX = (float) this.containerWidth + slideDistance;
                        break;
                }

                // The bitmap is moved off screen right away. slideDistance is positive when it
                // comes from the left and negative from the right. Example: centre x 300, 200x100
                // bitmap, quadrant 0: target −200, move −500, slideDistance 500.
                this.translate(targetX - x, 0.0f);
                this.slideDistance = x - targetX;
                this.slideOffset = 0.0f;
            }
            break;
        }

    }

    @Override
    public BitmapTransformer prepare() {
        // The camera, the saved state and the per-playback fields are not passed on, so the copy
        // has no camera until setCamera is called.
        BitmapTransformer copy = new BitmapTransformer(this.bitmap);
        copy.applyState(this.viewWidth, this.viewHeight, this.containerWidth, this.containerHeight, this.matrix, this.scale, this.rotation, this.startMatrix, this.startScale, this.startRotation, this.enterAnimation.copy(), this.exitAnimation.copy(), this.editMode);
        return copy;
    }

    @Override
    public Layer createFrame() {
        float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
        this.matrix.mapPoints(dst);
        // Centre converted to view coordinates in the same way as getCenterOffset. The layer gets
        // this instance's enter animation object itself, not a copy.
        float centerX = dst[0] - ((float) this.containerWidth - (float) this.viewWidth) / (float) 2;
        float centerY = dst[1] - ((float) this.containerHeight - (float) this.viewHeight) / (float) 2;
        return new AnimatedBitmapLayer(this.bitmap, this.viewWidth, this.viewHeight, this.enterAnimation, centerX, centerY, this.scale, this.rotation);
    }

    @Override
    public void onExit() {
        // rotateYAngle is cleared separately because it lives outside the matrix and restoreState
        // does not touch it.
        this.restoreState();
        this.rotateYAngle = 0.0f;
    }

    @Override
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void draw(@NotNull Canvas canvas) {
        this.drawContent(canvas);
    }

    @Override
    public void drawContent(@NotNull Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(this.drawFilter);
        // Drawing works on a copy, so the Y rotation does not build up in the placement matrix
        // from frame to frame.
        drawMatrix.set(matrix);
        if (this.rotateYAngle != 0.0f) {
            if (this.camera != null) {
                this.camera.save();
            }
            if (this.camera != null) {
                this.camera.rotateY(this.rotateYAngle);
            }
            if (this.camera != null) {
                this.camera.getMatrix(tempMatrix);
            }
            if (this.camera != null) {
                this.camera.restore();
            }
            // rotate around the bitmap's center instead of its origin
            this.tempMatrix.preTranslate(-(float) this.bitmap.getWidth() / (float) 2, -(float) this.bitmap.getHeight() / (float) 2);
            this.tempMatrix.postTranslate((float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2);
            drawMatrix.preConcat(this.tempMatrix);
        }

        canvas.drawBitmap(this.bitmap, this.drawMatrix, this.paint);
        canvas.restore();
    }

    @Override
    public void exit() {
        this.onExit();
    }

    @Override
    public void setProgress(int progress) {
        this.onProgress(progress);
    }

    @Override
    public void onProgress(int progress) {
        // The enter animation picks the active animator type for this progress value and gives its
        // value. What that value means depends on the type: degrees, a fraction, a scale factor or
        // pixels.
        Pair<AnimatorType, Float> pair = this.enterAnimation.valueAt(progress);
        AnimatorType type = pair.getFirst();
        float p = pair.getSecond();
        float value;

        switch (type) {

            case TYPE_ROTATE_CENTER:
                // Target rotation is absolute (start + p); rotating by its difference from the
                // current total keeps frames from adding up. Example: start 10, p 30, current 25
                // rotates 15 to reach 40.
                value = p + this.rotationAtStart;
                this.rotateAtCenter(value - this.rotation);
                break;
            case TYPE_TOP_OUT_AND_BACK: {
                // Before the fully-out point the top moves up from verticalStart. After it, the
                // top re-enters from the bottom edge of the view. Either way the box is then moved
                // so its top lands on that target.
                float targetY = p * this.slideDistance;
                if (targetY > this.horizontalEnd) {
                    value = this.viewHeight - (targetY - this.horizontalEnd);
                } else {
                    value = this.verticalStart - targetY;
                }

                targetY = value;
                RectF rect = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                this.matrix.mapRect(rect);
                value = targetY - (rect.top - ((float) this.containerHeight - (float) this.viewHeight) / (float) 2);
                this.translate(0.0f, value);
            }
            break;
            case TYPE_LEFT_OUT_AND_BACK: {
                // Same as the vertical case along x, using horizontalStart, viewWidth and the
                // box's left edge.
                float targetX = p * this.slideDistance;
                if (targetX > this.horizontalEnd) {
                    value = this.viewWidth - (targetX - this.horizontalEnd);
                } else {
                    value = this.horizontalStart - targetX;
                }

                targetX = value;
                RectF rect = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                this.matrix.mapRect(rect);
                value = targetX - (rect.left - ((float) this.containerWidth - (float) this.viewWidth) / (float) 2);
                this.translate(value, 0.0f);
            }
            break;
            case TYPE_LEFT_OR_RIGHT_IN:
                // Frames add up to slideDistance * p in total, so at p 1 the centre is back where
                // it was before onEnter.
                value = this.slideDistance * p;
                this.translate(value - this.slideOffset, 0.0f);
                this.slideOffset = value;
                break;
            case TYPE_SCALE_CENTER:
                // p is a fraction of the starting scale. The factor is the change from the current
                // scale, still limited by minScale. Example: scaleAtStart 2, scale 1, p 0.5 gives
                // factor 1, so nothing changes.
                value = p * this.scaleAtStart / this.scale;
                this.scaleAtCenter(value);
                break;
            case TYPE_ROTATE_TOP:
                value = p + this.rotationAtStart;
                // Pivots were fixed at onEnter, so the rotation turns about where the top or
                // bottom centre was when playback began.
                this.rotateAround(value - this.rotation, this.topPivotX, this.topPivotY);
                break;
            case TYPE_ROTATE_BOTTOM:
                value = p + this.rotationAtStart;
                this.rotateAround(value - this.rotation, this.bottomPivotX, this.bottomPivotY);
                break;
            case TYPE_ROTATE_Y: {
                // Only recorded here; drawContent applies it through the camera.
                this.rotateYAngle = p;
            }
            break;
            case TYPE_FLASH: {
                // a zero value moves the bitmap far off screen, otherwise back to its center
                float targetX = p == 0.0f ? (float) 10000 : this.centerX;
                float[] dst = new float[]{(float) this.bitmap.getWidth() / (float) 2, (float) this.bitmap.getHeight() / (float) 2};
                this.matrix.mapPoints(dst);
                float dx = targetX - dst[0];
                this.translate(dx, 0.0f);
            }
            break;
            case TYPE_TRANSLATION_X_PERCENT:
                // p is a fraction of the view's shorter side. Example: a 720x1280 view with p 0.25
                // gives 180 px.
                value = p * Math.min(this.viewWidth, this.viewHeight);
                this.translate(value - this.xTranslation, 0.0f);
                this.xTranslation = value;
                break;
            case TYPE_TRANSLATION_Y_PERCENT:
                value = p * Math.min(this.viewWidth, this.viewHeight);
                this.translate(0.0f, value - this.yTranslation);
                this.yTranslation = value;
                break;
            case TYPE_TRANSLATION_Y:
                // Here p is a pixel offset and is applied as the change from the last frame.
                this.translate(0.0f, p - this.yOffset);
                this.yOffset = p;
                break;
            default:
                break;
        }

    }

    @Override
    public void enter() {
        this.onEnter();
    }

    public BitmapTransformer(@NotNull Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.paint = paint;
        this.startMatrix = new Matrix();
        this.startScale = 1.0F;
        this.matrix = new Matrix();
        this.scale = 1.0F;
        this.savedScale = 1.0F;
        this.savedMatrix = new Matrix();
        this.scaleAtStart = 1.0F;
        // The bitmap's own pixel size sets the minimum scale used by scaleAround.
        this.minScale = FitScaleCalculator.calculate(bitmap.getWidth(), bitmap.getHeight());
        this.enterAnimation = new AnimatorSet2();
        this.exitAnimation = new AnimatorSet2();
        this.editMode = TransitionType.NONE;
        // The filter clears no flags and adds anti-aliasing and bitmap filtering to every paint
        // drawn while it is set.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.tempMatrix = new Matrix();
        this.drawMatrix = new Matrix();
    }
}
