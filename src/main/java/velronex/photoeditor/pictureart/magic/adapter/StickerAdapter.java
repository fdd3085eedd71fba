/*
 * Lists sticker animations through a ListAdapter diffed by StickerDiffCallback, marking one
 * selected index and a pro badge that vipUnlocked can hide. Each holder gets a
 * StickerClickListener when it is created. On a tap, that listener redraws the old and new
 * selected rows, stores the new index through setSelectedPosition and then passes the index to
 * itemClick. setSelectedPosition does not notify by itself, so any other caller must refresh the
 * affected rows.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.bean.StickerAnimeBean;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StickerAdapter extends ListAdapter<StickerAnimeBean, StickerAdapter.StickerViewHolder> {

    /**
     * Index drawn as selected. A value outside the list, such as -1, marks no row.
     */
    private int selectedPosition;

    private boolean vipUnlocked;

    /**
     * Called with the tapped adapter position after the selection has been updated.
     */
    private final Function1<Integer, Unit> itemClick;

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {

        private final LottieAnimationView animView;

        private final TextView tvName;

        private final ImageView animSel;

        private final ImageView animPro;

        public StickerViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            animView = (LottieAnimationView)itemView.findViewById(ViewIds.animation_lottie);
            tvName = (TextView)itemView.findViewById(ViewIds.animation_name);
            animSel = (ImageView)itemView.findViewById(ViewIds.animation_sel);
            animPro = (ImageView)itemView.findViewById(ViewIds.animation_pro);
        }

        /**
         * The Lottie animation reloads from getLot_path() on every bind. The selection mark and
         * the pro badge use GONE, so hidden ones take no space.
         */
        public final void bind(StickerAnimeBean stickerAnimeBean, boolean selected, boolean pro) {
            Intrinsics.checkNotNullParameter(stickerAnimeBean, "stickerAnimeBean");
            tvName.setText(stickerAnimeBean.getName());
            ImageView animSel = this.animSel;
            Intrinsics.checkNotNullExpressionValue(animSel, "animation_sel");
            animSel.setVisibility(selected ?  View.VISIBLE : View.GONE);
            animView.setAnimation(stickerAnimeBean.getLot_path());
            ImageView animPro = this.animPro;
            Intrinsics.checkNotNullExpressionValue(animPro, "animation_pro");
            animPro.setVisibility(pro ?  View.VISIBLE : View.GONE);
        }

    }

    @SuppressWarnings("unchecked")
    public StickerAdapter(int selectedPosition, Function1<? super Integer, Unit> itemClick) {
        // Items are diffed with the shared StickerDiffCallback instance. The unchecked cast holds
        // because a function that accepts any supertype of Integer also accepts Integer.
        super(StickerDiffCallback.INSTANCE);
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        this.selectedPosition = selectedPosition;
        this.itemClick = (Function1<Integer, Unit>) itemClick;
    }

    // Accessor used by the item click listener
    public static final Function1<Integer, Unit> access$getItemClick$p(StickerAdapter adapter) {
        return adapter.itemClick;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int value) {
        // No refresh happens here. StickerClickListener notifies the old and new rows itself.
        this.selectedPosition = value;
    }

    public final void setVipUnlocked(boolean value) {
        this.vipUnlocked = value;
        // Full rebind, because the badge of every pro row depends on this flag.
        this.notifyDataSetChanged();
    }

    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemSticker, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        StickerAdapter.StickerViewHolder vh = new StickerAdapter.StickerViewHolder(view);
        // One listener per holder. It reads the adapter position at click time, so recycling does
        // not leave it pointing at an old row.
        view.setOnClickListener(new StickerClickListener(vh, this, view));
        return vh;
    }

    @Override
    public void onBindViewHolder(StickerAdapter.StickerViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        StickerAnimeBean stickerAnimeBean = this.getItem(position);
        // The pro badge is hidden once the user has unlocked VIP
        boolean pro = !vipUnlocked && stickerAnimeBean.isPro();
        Intrinsics.checkNotNullExpressionValue(stickerAnimeBean, "stickerAnimeBean");
        holder.bind(stickerAnimeBean, position == this.selectedPosition, pro);
    }
}
