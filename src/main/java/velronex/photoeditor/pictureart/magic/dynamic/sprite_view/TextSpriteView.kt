/*
 * Wraps a BitmapLayer in a view that draws it, lets the user pinch-scale, drag and rotate it, and
 * brings it to the top when an already selected sprite is tapped again. A touch passes through
 * dispatchTouchEvent, which checks the shared SpriteLayout state, then onTouchEvent, which
 * hit-tests and updates selection, then the gesture handler, which changes the layer and
 * invalidates. A relayout takes two steps: setLayoutBounds stores a target offset and scale, then
 * each setAngle call moves the layer part of the way there.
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
import velronex.photoeditor.pictureart.magic.transform.BitmapLayer
import kotlin.math.abs
import kotlin.math.sqrt

class TextSpriteView(
  context: Context,
  index: Int,
  private val textSprite: BitmapLayer,
  drawArray: (FloatArray) -> Unit,
  toTop: (IndexedSpriteView) -> Unit
) : IndexedSpriteView(context, index, textSprite, drawArray, toTop) {

  init {
    // The camera sits at a depth scaled by screen density, so its effect on the layer stays the
    // same across displays.
    val camera = Camera()
    camera.setLocation(0f, 0f, -10 * resources.displayMetrics.density)
    textSprite.setCamera(camera)
  }

  fun getTextSprite(): BitmapLayer {
    return textSprite
  }

  private fun drawBorder() {
    // Dividing by the layer's scale keeps the border the same on-screen width once the matrix
    // scales it back up.
    val border = borderWidth / textSprite.scale
    // Four corners, in order, in the layer's own coordinates; mapPoints turns them into view
    // coordinates before drawArray gets them.
    val points = floatArrayOf(
      textSprite.originX - border, textSprite.originY - border,
      textSprite.bitmapWidth + border, textSprite.originY - border,
      textSprite.bitmapWidth + border, textSprite.bitmapHeight + border,
      textSprite.originX - border, textSprite.bitmapHeight + border
    )
    textSprite.matrix.mapPoints(points)
    drawArray(points)
  }

  private fun animateToTop() {
    // The update listener turns each animated absolute scale into a ratio against the current
    // scale, for example 1.05 / 1.0, so the layer steps toward 1.1 times its start scale as
    // PingPongInterpolator shapes the progress.
    val animator = ValueAnimator.ofFloat(textSprite.scale, textSprite.scale * 1.1f)
    animator.interpolator = PingPongInterpolator()
    animator.duration = 200
    animator.addUpdateListener {
      textSprite.scaleAtCenter(it.animatedValue as Float / textSprite.scale)
      postInvalidateOnAnimation()
    }
    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animator: Animator) {

      }

      override fun onAnimationEnd(animator: Animator) {
        // Reordering waits until the animation has ended.
        toTop(this@TextSpriteView)
      }

      override fun onAnimationCancel(animator: Animator) {

      }

      override fun onAnimationStart(animator: Animator) {

      }
    })
    animator.start()
  }

  /**
   * While snapped is true the layer is held at zero rotation, and dragOffset holds the total
   * gesture angle at the moment it snapped.
   */
  private var snapped = false
  private var dragOffset = 0f
  private val snapThreshold = 5f

  private val gestureListener = object : GestureHandler(context) {
    override fun onPinch(detector: ScaleGestureDetector?): Boolean {
      if (detector != null) {
        textSprite.scaleAround(
          detector.scaleFactor,
          detector.focusX, detector.focusY
        )
        invalidate()
        return true
      }
      return false
    }

    override fun onDrag(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
      textSprite.translateBy(-distanceX, -distanceY)
      invalidate()
      return true
    }

    override fun onRotate(
      startAngle: Float,
      previousAngle: Float,
      currentAngle: Float,
      pivotX: Float,
      pivotY: Float
    ) {
      // While snapped, rotation stops until the gesture moves more than 8 degrees past the snap
      // point. Example: snapped at a total of 20 degrees, the gesture reaches 29, and 9 > 8
      // applies all 9 degrees at once.
      if (snapped) {
        if (abs(currentAngle - startAngle - dragOffset) > snapThreshold + 3) {
          textSprite.rotateAround(
            currentAngle - startAngle - dragOffset,
            pivotX, pivotY
          )
          snapped = false
          invalidate()
        }
      } else {
        var degree = currentAngle - previousAngle
        // Kotlin's % keeps the sign, so only rotations within 5 degrees of a multiple of 360 snap.
        // Example: at 3 degrees with a delta of 1, the result 4 < 5 rotates by -3 to land exactly
        // on 0.
        if (abs((textSprite.rotation + degree) % 360) < snapThreshold) {
          snapped = true
          degree = -textSprite.rotation
          dragOffset=currentAngle-startAngle
        }
        textSprite.rotateAround(degree, pivotX, pivotY)
        invalidate()
      }
    }

    override fun onTap(event: MotionEvent?): Boolean {
      with(SpriteLayout) {
        // Zooms and raises the sprite only on a second tap: it must already be selected, must not
        // have just been selected by this press, and must not already be on top.
        if (selectedIndex == index && !justSelected && topIndex != index) { //二次点击，动画放大，置顶
          animateToTop()
          return true
        }
      }
      return super.onTap(event)
    }
  }

  private val borderWidth = 0 * resources.displayMetrics.density

  override fun setAngle(angle: Float) {
    // angle is the progress fraction. The scale is interpolated, and scaleAtCenter gets the ratio
    // of wanted to current scale. Example: start 1, target 2 and angle 0.5 give 1.5.
    val targetScale = this.startScale + (this.targetScale - this.startScale) * angle
    textSprite.scaleAtCenter(targetScale / this.textSprite.scale)
    val translateX2 = this.offsetX * angle
    val translateY2 = this.offsetY * angle
    // Translation is applied as the change since the last call, so the total moved always equals
    // offset times angle. Example: an offset of 100 moves 50 at angle 0.5, then another 50 at
    // angle 1.
    textSprite.translateBy(translateX2 - lastTranslateX, translateY2 - lastTranslateY)
    lastTranslateX = translateX2
    lastTranslateY = translateY2
    postInvalidateOnAnimation()
  }

  override fun scaleAndRotate(scale: Float, angle: Float) {
    textSprite.scaleAtCenter(scale)
    textSprite.rotateAtCenter(angle)
    invalidate()
  }

  private var offsetX = 0f
  private var offsetY = 0f

  private var targetScale = 1f
  private var startScale = 1f

  private var lastTranslateX = 0f
  private var lastTranslateY = 0f

  override fun setLayoutBounds(oldWidth: Int, oldHeight: Int, newWidth: Int, newHeight: Int) {
    //位移： 新父View坐标系下，按比例计算出最新的中心点
    val oldCenter = textSprite.centerInView
    // Keeps the center's relative position in the new size, then adds the centering margin.
    // Example: 400 of 1000 with a new width of 500 and a view width of 1000 gives 200 + 250 = 450.
    val centerX = oldCenter.x / oldWidth * newWidth + (measuredWidth - newWidth) / 2f
    val centerY = oldCenter.y / oldHeight * newHeight + (measuredHeight - newHeight) / 2f
    val newCenter = textSprite.centerPoint
    offsetX = centerX - newCenter.x
    offsetY = centerY - newCenter.y
    lastTranslateX = 0f
    lastTranslateY = 0f
    //缩放：面积按比例缩放
    targetScale = sqrt((newWidth * newHeight).toFloat() / (oldHeight * oldWidth)) * textSprite.scale
    startScale = textSprite.scale
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    SpriteLayout.run {
      //存在别的sprite处于按下状态时，该sprite无需处理任何touch事件
      if (pressedIndex != -100 && pressedIndex != myIndex) {
        return false
      }
    }
    return super.dispatchTouchEvent(event)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (canvas != null) {
      textSprite.drawContent(canvas)
      if (SpriteLayout.selectedIndex == myIndex) {
        drawBorder()
      }
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    textSprite.setCanvasSize(w, h)
  }

  private var justSelected = false

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event != null) {
      val isDown = event.action == MotionEvent.ACTION_DOWN
      // A down outside the layer returns false, so this view does not take the rest of that
      // gesture.
      val detectResult = if (isDown && !textSprite.containsPoint(event.x, event.y)) {
        false
      } else {
        true
      }
      if (isDown && detectResult) {
        justSelected = false
        SpriteLayout.run {
          // Records this sprite as pressed, which makes dispatchTouchEvent reject touches on every
          // other sprite.
          pressedIndex = myIndex
          if (selectedIndex != myIndex) {
            selectedIndex = myIndex
            justSelected = true
            viewModel?.postSinglePicMode(false)
          }
        }
        invalidate()
      } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
        // Clears the snap offset when the gesture ends.
        dragOffset = 0f
      }
      if (!detectResult) {
        return detectResult
      }
      return gestureListener.onTouchEvent(event)
    }
    return false
  }
}
