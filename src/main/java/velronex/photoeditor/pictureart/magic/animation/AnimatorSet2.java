/*
 * Holds a timeline of Animator2 objects, each tied to an inclusive millisecond range, and answers
 * which AnimatorType and value apply at a given time. Builders fill it through clear and
 * addAnimator, and valueAt is then polled with a time. Ranges are searched in insertion order, so
 * where ranges overlap the earliest added one wins.
 */
package velronex.photoeditor.pictureart.magic.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.ranges.IntRange;

public final class AnimatorSet2 {
    private final LinkedHashMap<IntRange, Animator2> animatorMap = new LinkedHashMap<>();

    public final void addAnimator(IntRange timeRange, Animator2 animator) {
        this.animatorMap.put(timeRange, animator);
    }

    public final void clear() {
        this.animatorMap.clear();
    }

   /**
    * The copy gets its own map but refers to the same Animator2 instances as this set.
    */
   public final AnimatorSet2 copy() {
       AnimatorSet2 animatorSet = new AnimatorSet2();
        for (Map.Entry<IntRange, Animator2> entry : this.animatorMap.entrySet()) {
            animatorSet.addAnimator(entry.getKey(), entry.getValue());
        }
        return animatorSet;
    }

    /**
     * Time reaches the animator relative to its range start: for SHAKE at offset 0, time 700 falls
     * in 501..1000 and the Y animator gets 199. Time 1000 lies in both 501..1000 and 1000..1500,
     * and the earlier entry is used. Outside every range, or on an empty set, the result is
     * TYPE_NONE and 0.
     */
    public final Pair<AnimatorType, Float> valueAt(int timeMs) {
        for (Map.Entry<IntRange, Animator2> entry : this.animatorMap.entrySet()) {
            if (entry.getKey().contains(timeMs)) {
                return new Pair<>(entry.getValue().getType(), Float.valueOf(entry.getValue().getValue(timeMs - entry.getKey().getFirst())));
            }
        }
        return new Pair<>(AnimatorType.TYPE_NONE, Float.valueOf(0.0f));
    }

    /**
     * Reports only the first added animator's type, so ROUND_IN gives TYPE_ROUND_IN even during
     * its later scale pulse. An empty set gives TYPE_NONE.
     */
    public final AnimatorType getType() {
        Collection<Animator2> animators = this.animatorMap.values();
        AnimatorType animatorType;
        Animator2 animator = kotlin.collections.CollectionsKt.firstOrNull(animators);
        if (animator != null) {
            animatorType = animator.getType();
            if (animatorType != null) {
                return animatorType;
            }
        }
        animatorType = AnimatorType.TYPE_NONE;
        return animatorType;
    }
}
