/*
 * Wraps an ImageTransformer sprite in a touch-driven view. Touch events go through a
 * GestureHandler, whose drag, pinch and rotate callbacks change the sprite's transform and then
 * invalidate the view, so onDraw repaints the sprite. While this view's index is
 * SpriteLayout.selectedIndex, onDraw also passes outline corners to drawArray, plus a tapped
 * anchor point when the edit mask is on. Selection state lives in SpriteLayout's shared
 * pressedIndex, selectedIndex and topIndex. setLayoutBounds must run before setAngle, which blends
 * the sprite from the scale and position it recorded toward a target.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import velronex.photoeditor.pictureart.magic.animation.PingPongInterpolator
import velronex.photoeditor.pictureart.magic.transform.ImageTransformer
import kotlin.math.abs
import kotlin.math.sqrt

class BitmapSpriteView(
    ctx: Context,
    index: Int,
    private val imageSprite: ImageTransformer,
    drawArray: (FloatArray) -> Unit,
    toTop: (IndexedSpriteView) -> Unit
) : IndexedSpriteView(ctx, index, imageSprite, drawArray, toTop) {

    /**
     * Set by the first tap and cleared by drag, pinch and scaleAndRotate. When true, the anchor
     * point is appended to the outline array.
     */
    private var drawEditMask = false
    fun setDrawEditMask(isDrawEditMask: Boolean) {
        this.drawEditMask = isDrawEditMask
    }
    fun isDrawEditMask(): Boolean = drawEditMask
    val bitmapSprite: ImageTransformer
        get() = imageSprite

    /**
     * This is 8 dp in pixels. The outline padding is added in sprite space and then divided by the
     * scale, so it stays about 8 dp on screen.
     */
    private val outlinePadding = 8 * resources.displayMetrics.density

    /**
     * The anchor is in view coordinates. It is set by a tap, by the ACTION_DOWN that selects this
     * view, and by replaceBitmap.
     */
    private var anchorX = 0f
    private var anchorY = 0f
    /**
     * snapAngle holds the gesture angle (current minus start) at the moment rotation snapped
     * upright. moveMode stays true until the gesture leaves the snap.
     */
    private var snapAngle = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * setLayoutBounds fills in the scale range and offsets, and setAngle reads them. lastTranslate
     * records how much of the offset has been applied so far.
     */
    private var targetScale = 1f
    private var initialScale = 1f
    private var lastTranslateX = 0f
    private var lastTranslateY = 0f
    private var disableTouch = false
    private var moveMode = false
    /**
     * True when the ACTION_DOWN of the current gesture newly selected this view, so that tap does
     * not also bounce it.
     */
    private var justSelected = false

    fun setDisableTouch(disable: Boolean) {
        disableTouch = disable
    }

    private fun drawOutline() {
        // Example: with 8 dp at density 2 (16 px) and a scale of 2, pad is 8 sprite units, which
        // the matrix maps back to about 16 px.
        val pad = outlinePadding / imageSprite.scale
        val points = floatArrayOf(
            imageSprite.left - pad, imageSprite.top - pad,
            imageSprite.right + pad, imageSprite.top - pad,
            imageSprite.right + pad, imageSprite.bottom + pad,
            imageSprite.left - pad, imageSprite.bottom + pad
        )
        // Converts the four corners in place from sprite coordinates to view coordinates, in the
        // order top-left, top-right, bottom-right, bottom-left.
        imageSprite.imageMatrix.mapPoints(points)
        if (drawEditMask) {
            val editingPoints = floatArrayOf(anchorX, anchorY)
            // The array is 10 floats long: 8 for the corners and 2 for the anchor.
            drawArray(points + editingPoints)
        } else {
            drawArray(points)
        }
    }

    private val snapThreshold = 5f

    private val gestureListener = object : GestureHandler(ctx) {
        override fun onDrag(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            imageSprite.translateBy(-distanceX, -distanceY)
            setDrawEditMask(false)
            invalidate()
            return true
        }

        // With the mask off, a tap moves the anchor to the touch point and shows the mask. A null
        // event returns false. With the mask on, the tap bounces the view only if it is selected,
        // was not selected by this gesture, and is not already topIndex. Otherwise the tap goes to
        // super.
        override fun onTap(event: MotionEvent?): Boolean {
            if (!isDrawEditMask()) {
                if (event != null) {
                    anchorX = event.x
                    anchorY = event.y
                    setDrawEditMask(true)
                    invalidate()
                    return true
                }
                return false
            } else {
                if (SpriteLayout.selectedIndex == index && !justSelected && SpriteLayout.topIndex != index) {
                    animateBounce()
                    return true
                }
            }
            return super.onTap(event)
        }

        override fun onPinch(detector: ScaleGestureDetector?): Boolean {
            detector?.let {
                imageSprite.scaleAround(it.scaleFactor, it.focusX, it.focusY)
                setDrawEditMask(false)
                invalidate()
                return true
            }
            return false
        }

        override fun onRotate(
            startAngle: Float,
            previousAngle: Float,
            currentAngle: Float,
            centerX: Float,
            centerY: Float
        ) {
            // While snapped upright, only release once the gesture turns past the threshold
            if (moveMode) {
                // While snapped, events are ignored until the gesture turns more than 8 degrees
                // from where it snapped. The whole amount is then applied at once. Example:
                // snapped at 20, now at 29, so the sprite rotates 9 and leaves the snap.
                val diff = currentAngle - startAngle
                if (abs(diff - snapAngle) > snapThreshold + 3) {
                    val changeAngle = diff - snapAngle
                    imageSprite.rotateAround(changeAngle, centerX, centerY)
                    moveMode = false
                    invalidate()
                }
                return
            }
            var angle = currentAngle - previousAngle
            // Example: a rotation of 3 plus a step of 1.5 gives 4.5, which is under 5, so the
            // angle becomes -3 and the sprite ends at 0. The remainder keeps its sign, so -4.5
            // snaps too.
            if (abs((imageSprite.rotation + angle) % 360) < snapThreshold) {
                moveMode = true
                // Rotating by the negative of the current rotation lands the sprite exactly
                // upright; snapAngle stores the gesture's angle at that moment.
                angle = -imageSprite.rotation
                snapAngle = (currentAngle - startAngle)
            }
            imageSprite.rotateAround(angle, centerX, centerY)
            invalidate()
        }
    }

    private fun animateBounce() {
        // Animates the scale up to 1.1 times its current value under PingPongInterpolator over 200
        // ms.
        val anim = ValueAnimator.ofFloat(imageSprite.scale, imageSprite.scale * 1.1f)
        anim.interpolator = PingPongInterpolator()
        anim.duration = 200
        // Each frame passes the animated value divided by the current scale. Example: a scale of
        // 2.0 and a value of 2.1 give 1.05.
        anim.addUpdateListener { a ->
            imageSprite.scaleAroundCenter((a.animatedValue as Float) / imageSprite.scale)
            postInvalidateOnAnimation()
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Once the bounce ends, this view is handed to toTop.
            override fun onAnimationEnd(animation: Animator) {
                toTop(this@BitmapSpriteView)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.start()
    }

    override fun setAngle(angle: Float) {
        // The argument is a blend factor between the two scales. Example: an initial scale of 1
        // and a target of 2 at 0.5 give 1.5, applied as a ratio of the current scale.
        val scd = initialScale + (targetScale - initialScale) * angle
        imageSprite.scaleAroundCenter(scd / imageSprite.scale)
        val x = offsetX * angle
        val y = offsetY * angle
        // Only the change since the last call is applied, so the total stays offset times the
        // factor. Example: offsetX 100 at 0.3 moves 30, then 0.5 moves 20 more.
        imageSprite.translateBy(x - lastTranslateX, y - lastTranslateY)
        lastTranslateX = x
        lastTranslateY = y
        postInvalidateOnAnimation()
    }

    override fun scaleAndRotate(scale: Float, angle: Float) {
        imageSprite.scaleAroundCenter(scale)
        imageSprite.rotateAroundCenter(angle)
        setDrawEditMask(false)
        invalidate()
    }

    override fun setLayoutBounds(w0: Int, h0: Int, w: Int, h: Int) {
        val sourceCenter = imageSprite.offsetCenter
        // Rescales the old center from the w0-wide area to the w-wide area and centers that area
        // in the view. Example: x 50, w0 100, w 200 and a width of 400 give 100 + 100 = 200.
        val tx = sourceCenter.x / w0 * w + (measuredWidth - w) / 2f
        val ty = sourceCenter.y / h0 * h + (measuredHeight - h) / 2f
        val destCenter = imageSprite.centerPoint
        offsetX = tx - destCenter.x
        offsetY = ty - destCenter.y
        lastTranslateX = 0f
        lastTranslateY = 0f
        // The scale follows the square root of the area ratio. Going from 200x100 to 400x200 multiplies it by 2.
        targetScale = sqrt((w * h).toFloat() / (w0 * h0).toFloat()) * imageSprite.scale
        // initialScale is captured after targetScale, so both come from the same current scale.
        initialScale = imageSprite.scale
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Events reach super only when pressedIndex is -100 or this view's index. Otherwise the
        // view ignores the touch.
        if (SpriteLayout.pressedIndex == -100 ||
            SpriteLayout.pressedIndex == myIndex
        ) {
            return super.dispatchTouchEvent(event)
        }
        return false
    }

    fun replaceBitmap(newBmp: Bitmap?) {
        newBmp?.let {
            // Moves the anchor to the new bitmap's center, mapped through the current matrix
            // before the bitmap is swapped.
            val p = floatArrayOf(newBmp.width / 2f, newBmp.height / 2f)
            imageSprite.imageMatrix.mapPoints(p)
            anchorX = p[0]
            anchorY = p[1]
            imageSprite.setBitmap(newBmp)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            imageSprite.drawContent(canvas)
            if (SpriteLayout.selectedIndex == myIndex)
                drawOutline()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        imageSprite.setViewSize(w, h)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When touch is disabled, every event is refused, including ACTION_DOWN.
        if (disableTouch) {
            return false
        }
        event ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false for an ACTION_DOWN outside the sprite means Android sends this
                // view no further events for that gesture.
                if (imageSprite.containsPoint(event.x, event.y)) {
                    justSelected = false
                    SpriteLayout.pressedIndex = myIndex
                    if (SpriteLayout.selectedIndex != myIndex) {
                        SpriteLayout.selectedIndex = myIndex
                        justSelected = true
                        viewModel?.postSinglePicMode(false)
                        anchorX = event.x
                        anchorY = event.y
                    }
                    invalidate()
                } else {
                    return false
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // The snap reference is reset at the end of each gesture.
                snapAngle = 0f
            }
        }
        // Every event that gets this far is handed to the gesture listener.
        return gestureListener.onTouchEvent(event)
    }

    fun flipVertical() {
        // A y-scale of -1 mirrors the bitmap top to bottom. createBitmap builds a new flipped
        // bitmap, which replaces the sprite's bitmap.
        val matrix = Matrix().apply { setScale(1f, -1f) }
        val bmp = Bitmap.createBitmap(
            imageSprite.bitmap, 0, 0, imageSprite.bitmap.width, imageSprite.bitmap.height,
            matrix, true
        )
        imageSprite.setBitmap(bmp)
        invalidate()
    }

    fun flipHorizontal() {
        // An x-scale of -1 mirrors the bitmap left to right. The new bitmap replaces the old one.
        val matrix = Matrix().apply { setScale(-1f, 1f) }
        val bmp = Bitmap.createBitmap(
            imageSprite.bitmap, 0, 0, imageSprite.bitmap.width, imageSprite.bitmap.height,
            matrix, true
        )
        imageSprite.setBitmap(bmp)
        invalidate()
    }


    init {
        // The sprite's reported progress value drives this view's alpha.
        imageSprite.setProgressListener { progress: Float ->
            alpha = progress
        }
    }
}
