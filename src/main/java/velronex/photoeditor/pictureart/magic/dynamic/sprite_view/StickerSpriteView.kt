/*
 * Places a BitmapTransformer sticker in a touch-driven view and gives the sprite a Camera at
 * construction. Gestures from a GestureHandler move, scale, and rotate the sticker, with rotation
 * snapping upright. Each change invalidates the view, so onDraw redraws the sticker, and draws an
 * outline through drawArray while the view is selected in SpriteLayout. Touches are accepted only
 * when SpriteLayout.pressedIndex allows this view. An ACTION_DOWN inside the sticker claims both
 * the pressed and the selected index. setLayoutBounds records the scale and offset that setAngle
 * later blends toward.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import velronex.photoeditor.pictureart.magic.animation.PingPongInterpolator
import velronex.photoeditor.pictureart.magic.transform.BitmapTransformer
import kotlin.math.abs
import kotlin.math.sqrt

class StickerSpriteView(
    ctx: Context,
    index: Int,
    val stickerSprite: BitmapTransformer,
    drawArray: (FloatArray) -> Unit,
    toTop: (IndexedSpriteView) -> Unit
) : IndexedSpriteView(ctx, index, stickerSprite, drawArray, toTop) {

    /**
     * Outline padding is 4 dp in pixels, kept at that on-screen size by dividing it by the
     * sticker's scale.
     */
    private val outlinePadding = 4 * resources.displayMetrics.density

    /**
     * snapAngle and moveMode hold the upright-snap state for a rotate gesture. snapAngle is reset
     * on ACTION_UP or ACTION_CANCEL.
     */
    private var snapAngle = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var targetScale = 1f
    private var initialScale = 1f
    private var lastTranslateX = 0f
    private var lastTranslateY = 0f
    private var moveMode = false
    /**
     * Marks that the current gesture's ACTION_DOWN selected this view, which stops that tap from
     * bouncing it.
     */
    private var justSelected = false
    private val snapThreshold = 5f

    init {
        // The camera's z location is -4 times the display density. Only the sprite uses the
        // camera.
        val camera = Camera().apply {
            setLocation(0f, 0f, -4 * resources.displayMetrics.density)
        }
        stickerSprite.setCamera(camera)
    }

    private fun drawOutline() {
        val pad = outlinePadding / stickerSprite.scale
        val points = floatArrayOf(
            //topLeft
            stickerSprite.paddingLeft - pad, stickerSprite.paddingTop - pad,
            //topRight
            stickerSprite.bitmapWidth + pad, stickerSprite.paddingTop - pad,
            //bottomRight
            stickerSprite.bitmapWidth + pad, stickerSprite.bitmapHeight + pad,
            //bottomLeft
            stickerSprite.paddingLeft - pad, stickerSprite.bitmapHeight + pad
        )
        // Maps the 8 corner floats from sticker coordinates to view coordinates in place before
        // passing them to drawArray.
        stickerSprite.matrix.mapPoints(points)
        drawArray(points)
    }

    private val gestureListener = object : GestureHandler(ctx) {

        override fun onRotate(
            startAngle: Float,
            previousAngle: Float,
            currentAngle: Float,
            centerX: Float,
            centerY: Float
        ) {
            // While snapped upright, only release once the gesture turns past the threshold
            if (moveMode) {
                // Once snapped, rotation stays put until the gesture moves more than 8 degrees
                // from its snap angle. Example: snapped at -10, now at -19, so it rotates -9 and
                // unsnaps.
                val diff = currentAngle - startAngle
                if (abs(diff - snapAngle) > snapThreshold + 3) {
                    val changeAngle = diff - snapAngle
                    stickerSprite.rotateAround(changeAngle, centerX, centerY)
                    moveMode = false
                    invalidate()
                }
                return
            }
            var angle = currentAngle - previousAngle
            // Example: a rotation of -2 plus a step of -1 gives -3, which is under 5 in magnitude.
            // The angle becomes 2 and the sticker lands at 0.
            if (abs((stickerSprite.rotation + angle) % 360) < snapThreshold) {
                moveMode = true
                // Rotating by the negative of the current rotation sets the sticker exactly
                // upright; snapAngle stores the gesture's angle at that moment.
                angle = -stickerSprite.rotation
                snapAngle = (currentAngle - startAngle)
            }
            stickerSprite.rotateAround(angle, centerX, centerY)
            invalidate()
        }

        override fun onDrag(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Dragging only translates the sticker. Unlike the bitmap sprite view, there is no
            // edit mask to clear.
            stickerSprite.translate(-distanceX, -distanceY)
            invalidate()
            return true
        }

        override fun onTap(event: MotionEvent?): Boolean {
            // A tap bounces and raises the sticker only when it is already selected, was not
            // selected by this gesture, and is not already topIndex. Otherwise it falls to super.
            if (SpriteLayout.selectedIndex == index && !justSelected && SpriteLayout.topIndex!= index) {
                animateBounce()
                return true
            }
            return super.onTap(event)
        }

        override fun onPinch(detector: ScaleGestureDetector?): Boolean {
            detector?.let {
                stickerSprite.scaleAround(it.scaleFactor, it.focusX, it.focusY)
                invalidate()
                return true
            }
            return false
        }

    }

    private fun animateBounce() {
        // Scales up by 10% and back over 200 ms. Each frame passes the animated value divided by
        // the current scale to scaleAtCenter.
        val anim = ValueAnimator.ofFloat(stickerSprite.scale, stickerSprite.scale * 1.1f)
        anim.interpolator = PingPongInterpolator()
        anim.duration = 200
        anim.addUpdateListener { a ->
            stickerSprite.scaleAtCenter((a.animatedValue as Float) / stickerSprite.scale)
            postInvalidateOnAnimation()
        }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // When the bounce ends, this view is given to toTop.
                toTop(this@StickerSpriteView)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        anim.start()
    }

    override fun setAngle(angle: Float) {
        // Blends the scale by the factor between the two scales recorded in setLayoutBounds.
        // Example: 2 to 3 at 0.25 gives 2.25.
        val scd = initialScale + (targetScale - initialScale) * angle
        stickerSprite.scaleAtCenter(scd / stickerSprite.scale)
        val x = offsetX * angle
        val y = offsetY * angle
        // Applies only the change since the previous call. Example: offsetY of -40 at 0.5 gives a
        // total of -20, then 1.0 moves -20 more.
        stickerSprite.translate(x - lastTranslateX, y - lastTranslateY)
        lastTranslateX = x
        lastTranslateY = y
        postInvalidateOnAnimation()
    }

    override fun scaleAndRotate(scale: Float, angle: Float) {
        stickerSprite.scaleAtCenter(scale)
        stickerSprite.rotateAtCenter(angle)
        invalidate()
    }

    override fun setLayoutBounds(w0: Int, h0: Int, w: Int, h: Int) {
        val sourceCenter = stickerSprite.centerOffset
        // Example: a y of 30 in h0 = 60, with h = 120 and a height of 200, gives 60 + 40 = 100.
        // The offset to the current center is then stored.
        val tx = sourceCenter.x / w0 * w + (measuredWidth - w) / 2f
        val ty = sourceCenter.y / h0 * h + (measuredHeight - h) / 2f
        val destCenter = stickerSprite.centerPoint
        offsetX = tx - destCenter.x
        offsetY = ty - destCenter.y
        lastTranslateX = 0f
        lastTranslateY = 0f
        // The scale follows the square root of the area ratio of the new size to the old one.
        targetScale = sqrt((w.toFloat() * h.toFloat()) / (w0.toFloat() * h0.toFloat())) * stickerSprite.scale
        initialScale = stickerSprite.scale
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The touch passes to super only if pressedIndex is -100 or this view's index. Otherwise
        // it returns false.
        if (SpriteLayout.pressedIndex == -100 ||
            SpriteLayout.pressedIndex == myIndex
        ) {
            return super.dispatchTouchEvent(event)
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            stickerSprite.drawContent(canvas)
            if (SpriteLayout.selectedIndex == myIndex)
                drawOutline()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        stickerSprite.setContainerSize(w, h)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // An ACTION_DOWN outside the sticker is refused, so Android sends no further
                // events of that gesture here.
                if (stickerSprite.containsPoint(event.x, event.y)) {
                    justSelected = false
                    SpriteLayout.pressedIndex = myIndex
                    // The first press on an unselected sticker selects it and marks justSelected.
                    // Unlike the bitmap view, it sets no anchor.
                    if (SpriteLayout.selectedIndex != myIndex) {
                        SpriteLayout.selectedIndex = myIndex
                        justSelected = true
                        viewModel?.postSinglePicMode(false)
                    }
                    invalidate()
                } else {
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // The snap angle is reset when the gesture ends.
                snapAngle = 0f
            }
        }
        return gestureListener.onTouchEvent(event)
    }
}
