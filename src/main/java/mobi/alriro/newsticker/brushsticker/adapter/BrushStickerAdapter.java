/*
 * Lists one banner's sticker images in a RecyclerView and marks which ones are chosen. The
 * constructor builds one StickerRes per numbered image and fixes the selection row and the item
 * size. The chosen flags live in BrushStickerFragment's selection cache, not in the adapter:
 * binding reads them, and toggleSelection flips one flag and updates its view. Clicks are only
 * forwarded to the listener, which decides what to do with them.
 */
package mobi.alriro.newsticker.brushsticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerRes;
import mobi.alriro.newsticker.brushsticker.BrushStickerFragment;
import sticker.module.res.R;

/**
 * The sticker grid of one brush banner: its downloaded images "icon/1.png".."icon/number.png".
 * Which are chosen is kept in row targetIndex of BrushStickerFragment's selection flags (-1 uses
 * row 0); items are column to a screen width.
 */
public class BrushStickerAdapter extends RecyclerView.Adapter<BrushStickerAdapter.Holder> {

    /**
     * pos and index both carry the adapter position at the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos, int index);
    }

    /** The stickers of the banner, by index. */
    public static class ResManager {
        /**
         * Filled once by the constructor; index i holds image number i + 1.
         */
        private final List<StickerRes> stickers = new ArrayList<>();

        public StickerRes getRes(int index) {
            return stickers.get(index);
        }
    }

    private final Context context;
    private final int row;
    private final int itemSize;
    private final ResManager resManager = new ResManager();
    private OnItemClickListener listener;

    public BrushStickerAdapter(Context context, NewBannerBean banner, int targetIndex, int column) {
        this.context = context;
        // -1 means no target row, and the selection then uses row 0 of the cache.
        row = targetIndex == -1 ? 0 : targetIndex;
        // A column count of 0 or less falls back to 3. With a 1080 px screen and 4 columns, each
        // item is 270 px high.
        itemSize = ScreenUtils.getScreenWidth(context) / (column > 0 ? column : 3);
        for (int i = 1; i <= banner.getNumber(); i++) {
            // A banner number of 3 gives three ids, ending in 1, 2 and 3 plus the image type, each
            // under the icon folder.
            String id = banner.getIcon() + File.separator + i + banner.getImgType();
            resManager.stickers.add(new StickerRes(id, AppPaths.getStickerPath(id)));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ResManager getResManager() {
        return resManager;
    }

    /** Flips the chosen flag of sticker index in the given row and shows it on its item view. */
    public void toggleSelection(int row, int index, View view) {
        // The row parameter, not the field, picks the flags array, and that array must be at least
        // as long as the item count.
        boolean[] flags = BrushStickerFragment.getSelectionCache().get(row);
        flags[index] = !flags[index];
        view.findViewById(R.id.brush_sticker_selected).setVisibility(flags[index] ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brush_sticker_item, parent, false);
        // Only the height is forced to the item size; the width comes from the inflated layout.
        view.getLayoutParams().height = itemSize;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(new File(resManager.getRes(position).getImagePath())).into(holder.image);
        // The mark is redrawn from the shared flags on every bind, so a recycled holder never
        // keeps another item's state.
        boolean chosen = BrushStickerFragment.getSelectionCache().get(row)[position];
        holder.selected.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after items move. An unbound holder yields RecyclerView.NO_POSITION
                    // (-1).
                    int index = holder.getAdapterPosition();
                    listener.onItemClick(v, index, index);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return resManager.stickers.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selected;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.brush_sticker_image);
            selected = itemView.findViewById(R.id.brush_sticker_selected);
        }
    }
}
