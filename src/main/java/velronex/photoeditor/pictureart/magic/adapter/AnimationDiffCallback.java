/*
 * Compares animation entries for ListAdapter diffing by full equality, for both identity and
 * contents. A changed entry is therefore treated as a removal plus an insertion rather than an
 * in-place update.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import androidx.recyclerview.widget.DiffUtil;

import velronex.photoeditor.pictureart.magic.bean.AnimationBean;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationDiffCallback extends DiffUtil.ItemCallback<AnimationBean> {
    /**
     * Single shared instance with no state; the private constructor makes it the only one.
     */
    public static final AnimationDiffCallback INSTANCE = new AnimationDiffCallback();

    private AnimationDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(AnimationBean animationBean, AnimationBean animationBean2) {
        return Intrinsics.areEqual(animationBean, animationBean2);
    }

    @Override
    public boolean areItemsTheSame(AnimationBean animationBean, AnimationBean animationBean2) {
        return Intrinsics.areEqual(animationBean, animationBean2);
    }
}
