/*
 * Drives a SpriteLayout from a ValueAnimator. On each tick it passes the animated fraction to
 * every SpriteItem child and to the water sprite when one exists. It then moves the layout's show
 * rect linearly from its start bounds to its end bounds and requests a redraw.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

import android.animation.ValueAnimator
import androidx.core.view.children

internal class SpriteLayoutAnimatorListener(
    private val layout: SpriteLayout, left0: Int, left1: Float, top0: Int, top1: Float,
    right0: Int, right1: Float, bottom0: Int, bottom1: Float
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Both arrays use the index order left, top, right, bottom; each distance entry is the end
     * value minus the start value.
     */
    private val start = FloatArray(4)
    private val distance = FloatArray(4)

    init {
        start[0] = left0.toFloat()
        distance[0] = left1 - left0

        start[1] = top0.toFloat()
        distance[1] = top1 - top0

        start[2] = right0.toFloat()
        distance[2] = right1 - right0

        start[3] = bottom0.toFloat()
        distance[3] = bottom1 - bottom0
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        for (item in layout.children) {
            // Other child views are skipped, so only SpriteItem children receive the fraction.
            if (item !is SpriteItem) {
                continue
            }
            item.setAngle(fraction)
        }

        val sprite = layout.getWaterSpriteView()
        if (sprite != null) {
            sprite.translateSprite(fraction)
        }

        // Interpolate the visible rect between its start and end bounds
        val rect = layout.getShowRect()
        // Example: with left0 0, left1 100 and fraction 0.25 this gives 25; toInt truncates toward
        // zero.
        rect.left = (start[0] + distance[0] * fraction).toInt()
        rect.top = (start[1] + distance[1] * fraction).toInt()
        rect.right = (start[2] + distance[2] * fraction).toInt()
        rect.bottom = (start[3] + distance[3] * fraction).toInt()
        layout.postInvalidateOnAnimation()
    }
}
