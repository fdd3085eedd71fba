package velronex.photoeditor.pictureart.magic.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

/**
 * The one playback clock: counts 0..durationMs linearly and hands each frame its time in ms. A new
 * play stops the running one; stop ends it early, and onEnd runs either way.
 */
object AnimationController {
    @JvmField
    val instance: AnimationController = this

    private var animator: ValueAnimator? = null

    fun play(durationMs: Int, onStart: () -> Unit, onEnd: () -> Unit, onFrame: (Int) -> Unit) {
        playSticker(durationMs, onStart, onEnd, onFrame) {}
    }

    fun playSticker(durationMs: Int, onStart: () -> Unit, onEnd: () -> Unit, onFrame: (Int) -> Unit, onInvalidate: () -> Unit) {
        stop()
        val clock = ValueAnimator.ofInt(0, durationMs)
        clock.duration = durationMs.toLong()
        clock.interpolator = LinearInterpolator()
        clock.addUpdateListener {
            onFrame(it.animatedValue as Int)
            onInvalidate()
        }
        clock.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) = onStart()
            override fun onAnimationEnd(animation: Animator) {
                if (animator === animation) animator = null
                onEnd()
            }
        })
        animator = clock
        clock.start()
    }

    fun stop() {
        animator?.cancel()
    }

    fun stopAll() = stop()
}
