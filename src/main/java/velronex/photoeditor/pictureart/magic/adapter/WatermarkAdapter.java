/*
 * Lists watermark choices through a ListAdapter diffed by WatermarkDiffCallback, with one selected
 * index stored in the adapter. Binding sizes each tile in code, narrower at position 0. It loads
 * the menu icon through Glide, using the black variant when selected, and hides the selection
 * frame on the first tile. WatermarkClickListener, attached to each holder when it is created,
 * reaches the private fields through the static accessors. It moves the selection, rebinds the
 * whole list and passes the index to itemClick.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.DrawableIds;
import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.bean.WatermarkBean;

import midatix.github.com.base_libs.Utils.AppState;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WatermarkAdapter extends ListAdapter<WatermarkBean, WatermarkAdapter.WatermarkViewHolder> {

    public static final class WatermarkViewHolder extends RecyclerView.ViewHolder {

        private final ImageView watermarkSel;

        private final ImageView watermarkIcon;

        public WatermarkViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            watermarkSel = (ImageView)itemView.findViewById(ViewIds.watermark_sel);
            watermarkIcon = (ImageView)itemView.findViewById(ViewIds.watermark_icon);
        }

        public final void bind(WatermarkBean waterBean, boolean selected, int position) {
            Intrinsics.checkNotNullParameter(waterBean, "waterBean");
            // The first item is narrower than the others
            if (position == 0) {
                // Sizes scale with AppState.density and are truncated. At density 2.0 the first
                // tile is 100 by 88 px with a 24 px start margin and a 36 px top margin, while
                // later tiles are 144 px wide.
                ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams((int)(50 * AppState.density),(int)(AppState.density * 44));
                params.setMarginStart((int)(AppState.density * 12));
                params.topMargin = (int)(AppState.density * 18);
                // New params are set on every bind, because a recycled holder can move between
                // position 0 and the other positions.
                itemView.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams((int)(72 * AppState.density),(int)(AppState.density * 44));
                params.setMarginStart((int)(AppState.density * 12));
                params.topMargin = (int)(AppState.density * 18);
                itemView.setLayoutParams(params);
            }
            ImageView watermarkIcon = this.watermarkIcon;
            Intrinsics.checkNotNullExpressionValue(watermarkIcon, "watermark_icon");
            // Glide loads the resource id into the icon. Selected rows use getResMenuBlackId, and
            // others use getResMenuId.
            Glide.with(watermarkIcon.getContext()).load(selected ? waterBean.getResMenuBlackId() :
                    waterBean.getResMenuId()).into(this.watermarkIcon);
            // The first tile never shows a frame, even when selected. Other tiles swap between the
            // selected and normal frame drawables.
            if (position == 0) {
                ImageView watermarkSel = this.watermarkSel;
                Intrinsics.checkNotNullExpressionValue(watermarkSel, "watermark_sel");
                watermarkSel.setVisibility(View.GONE);
            } else {
                ImageView watermarkSel = this.watermarkSel;
                Intrinsics.checkNotNullExpressionValue(watermarkSel, "watermark_sel");
                watermarkSel.setVisibility(View.VISIBLE);
                if (selected) {
                    watermarkSel.setImageResource(DrawableIds.watermarkSelected);
                } else {
                    watermarkSel.setImageResource(DrawableIds.watermarkNormal);
                }
            }
        }

    }

    /**
     * Starts at the constructor value and is changed only through the click listener's accessor,
     * which does not notify by itself.
     */
    private int selectedPosition;

    private final Function1<Integer, Unit> itemClick;

    @SuppressWarnings("unchecked")
    public WatermarkAdapter(int selectedPosition, Function1<? super Integer, Unit> itemClick) {
        super(WatermarkDiffCallback.INSTANCE);
        Intrinsics.checkNotNullParameter(itemClick, "itemClick");
        this.selectedPosition = selectedPosition;
        this.itemClick = (Function1<Integer, Unit>) itemClick;
    }

    // Accessors used by the item click listener
    public static final int access$getSelectedPosition$p(WatermarkAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static final Function1<Integer, Unit> access$getItemClick$p(WatermarkAdapter adapter) {
        return adapter.itemClick;
    }

    /**
     * Writes without notifying. WatermarkClickListener calls notifyDataSetChanged afterwards.
     */
    public static final void access$setSelectedPosition$p(WatermarkAdapter adapter, int selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    @Override
    public WatermarkAdapter.WatermarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemWatermark, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        WatermarkAdapter.WatermarkViewHolder vh = new WatermarkAdapter.WatermarkViewHolder(view);
        view.setOnClickListener(new WatermarkClickListener(vh, this, view));
        return vh;
    }

    @Override
    public void onBindViewHolder(WatermarkAdapter.WatermarkViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        WatermarkBean waterBean = this.getItem(position);
        Intrinsics.checkNotNullExpressionValue(waterBean, "getItem(position)");
        // The position is passed as well, because bind sizes the tile by it.
        holder.bind(waterBean, position == this.selectedPosition, position);
    }
}
