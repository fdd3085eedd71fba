/*
 * Diffs bottom button entries by equality for both identity and contents, so a changed entry is
 * replaced rather than updated in place. INSTANCE is the single shared copy, used by
 * BottomAdapter.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import androidx.recyclerview.widget.DiffUtil;

import velronex.photoeditor.pictureart.magic.bean.BottomBean;

import kotlin.jvm.internal.Intrinsics;

public final class BottomDiffCallback extends DiffUtil.ItemCallback<BottomBean> {
    public static final BottomDiffCallback INSTANCE = new BottomDiffCallback();

    private BottomDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(BottomBean bottomBean, BottomBean bottomBean2) {
        return Intrinsics.areEqual(bottomBean, bottomBean2);
    }

    @Override
    public boolean areItemsTheSame(BottomBean bottomBean, BottomBean bottomBean2) {
        return Intrinsics.areEqual(bottomBean, bottomBean2);
    }
}
