/*
 * Loops a wrapped animator by passing it the time modulo the period, so period 2000 turns 4500 ms
 * into 500. The type passes through unchanged.
 */
package velronex.photoeditor.pictureart.magic.animation;

public final class RepeatingAnimator implements Animator2 {
    private final Animator2 animator;
    private final int period;

    public RepeatingAnimator(int period, Animator2 animator) {
        this.period = period;
        this.animator = animator;
    }

    @Override
    public float getValue(int timeMs) {
        return this.animator.getValue(timeMs % this.period);
    }

    @Override
    public AnimatorType getType() {
        return this.animator.getType();
    }
}
