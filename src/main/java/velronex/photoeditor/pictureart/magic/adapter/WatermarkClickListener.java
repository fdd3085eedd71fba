/*
 * Handles taps on one watermark tile and ignores holders without an adapter position. When the
 * tapped index differs from the stored one, it saves the index and rebinds the entire list. It
 * then reports every valid tap, repeated ones included, to itemClick.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.view.View;

final class WatermarkClickListener implements View.OnClickListener {
    WatermarkClickListener(WatermarkAdapter.WatermarkViewHolder holder, WatermarkAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.rootView = view;
    }
    final WatermarkAdapter.WatermarkViewHolder holder;
    final WatermarkAdapter adapter;
    final View rootView;

    @Override
    public final void onClick(View it) {
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition >= 0) {
            if (adapterPosition != WatermarkAdapter.access$getSelectedPosition$p(this.adapter)) {
                WatermarkAdapter.access$setSelectedPosition$p(this.adapter, adapterPosition);
                // Full rebind, unlike the sticker list's two-row refresh.
                this.adapter.notifyDataSetChanged();
            }

            WatermarkAdapter.access$getItemClick$p(this.adapter).invoke(adapterPosition);
        }
    }

}
