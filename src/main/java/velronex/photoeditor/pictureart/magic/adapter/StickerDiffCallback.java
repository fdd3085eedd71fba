/*
 * Singleton item callback for StickerAdapter in which both checks use null-safe equals on
 * StickerAnimeBean. DiffUtil compares contents only for pairs already found equal, so a matched
 * pair is never reported as changed, and an altered bean shows up as a removal plus an insertion.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import androidx.recyclerview.widget.DiffUtil;

import velronex.photoeditor.pictureart.magic.bean.StickerAnimeBean;

import kotlin.jvm.internal.Intrinsics;

public final class StickerDiffCallback extends DiffUtil.ItemCallback<StickerAnimeBean> {

    public static final StickerDiffCallback INSTANCE = new StickerDiffCallback();

    private StickerDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(StickerAnimeBean oldItem, StickerAnimeBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(StickerAnimeBean oldItem, StickerAnimeBean newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return Intrinsics.areEqual(oldItem, newItem);
    }

}
