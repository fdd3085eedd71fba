/*
 * Maps elapsed milliseconds to a value between a start and an end value, with an Android
 * Interpolator shaping the progress. It is the leaf animator that RepeatingAnimator and
 * AnimatorSet2 wrap.
 */
package velronex.photoeditor.pictureart.magic.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InterpolatedAnimator implements Animator2 {
    private final float endValue;
    private final Interpolator interpolator;
    private final AnimatorType type;
    private final int duration;

    private final float startValue;

    @Override
    public float getValue(int timeMs) {
        // The fraction timeMs/duration is not clamped, and a duration of 0 makes it infinite or
        // NaN. Example: 1.0 to 1.08 with an interpolated 0.5 gives 1.04.
        return this.startValue + (this.endValue - this.startValue) * this.interpolator.getInterpolation((float) timeMs / this.duration);
    }

  /**
   * When bit value 8 of i is set, the given interpolator is ignored and
   * AccelerateDecelerateInterpolator is used. The last argument is unused.
   */
  public InterpolatedAnimator(float startValue, float endValue, int duration, Interpolator interpolator, AnimatorType type, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(startValue, endValue, duration, (i & 8) != 0 ? new AccelerateDecelerateInterpolator() : interpolator, type);
    }

    public InterpolatedAnimator(float startValue, float endValue, int duration, Interpolator interpolator, AnimatorType type) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
        this.interpolator = interpolator;
        this.type = type;
    }

    @Override
    public AnimatorType getType() {
        return this.type;
    }
}
