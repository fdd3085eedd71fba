/*
 * Turns an interpolator into a there-and-back curve. The delegate runs forward over the first half
 * of the input and mirrored back to its start over the second half.
 */
package velronex.photoeditor.pictureart.magic.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PingPongInterpolator implements Interpolator {
    private final Interpolator delegate;

    public PingPongInterpolator(Interpolator interpolator, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? new AccelerateDecelerateInterpolator() : interpolator);
    }

    public PingPongInterpolator() {
        this(new AccelerateDecelerateInterpolator());
    }

    public PingPongInterpolator(Interpolator interpolator) {
        this.delegate = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        // With the default delegate, input 0.25 gives 0.5, 0.5 gives 1, 0.75 gives 0.5 and 1 gives
        // 0.
        return input > 0.5f ? 1 - this.delegate.getInterpolation((input - 0.5f) * 2) : this.delegate.getInterpolation(2 * input);
    }
}
