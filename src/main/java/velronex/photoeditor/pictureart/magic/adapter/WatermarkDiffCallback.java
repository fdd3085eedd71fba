/*
 * Singleton item callback for WatermarkAdapter in which both checks use null-safe equals on
 * WatermarkBean. DiffUtil compares contents only for pairs already found equal, so a matched pair
 * is never reported as changed, and an altered bean shows up as a removal plus an insertion.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import androidx.recyclerview.widget.DiffUtil;

import velronex.photoeditor.pictureart.magic.bean.WatermarkBean;

import kotlin.jvm.internal.Intrinsics;

public final class WatermarkDiffCallback extends DiffUtil.ItemCallback<WatermarkBean> {

    public static final WatermarkDiffCallback INSTANCE = new WatermarkDiffCallback();

    private WatermarkDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(WatermarkBean oldItem, WatermarkBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(WatermarkBean oldItem, WatermarkBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

}
