/*
 * Handles taps on one sticker row. Taps are ignored while the holder has no adapter position (-1),
 * for example after its item was removed. When the tapped index differs from the selection, the
 * selection moves and both rows are refreshed. Every valid tap, repeats included, is reported to
 * the adapter's itemClick.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.view.View;

final class StickerClickListener implements View.OnClickListener {
    StickerClickListener(StickerAdapter.StickerViewHolder holder, StickerAdapter adapter, View view) {
        this.holder = holder;
        this.adapter = adapter;
        this.rootView = view;
    }
    final StickerAdapter.StickerViewHolder holder;
    final StickerAdapter adapter;
    final View rootView;

    @Override
    public final void onClick(View it) {
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition >= 0) {
            if (adapterPosition != this.adapter.getSelectedPosition()) {
                StickerAdapter stickerAdapter = this.adapter;
                // The old index is read before it is overwritten, so both rows get redrawn.
                stickerAdapter.notifyItemChanged(stickerAdapter.getSelectedPosition());
                this.adapter.setSelectedPosition(adapterPosition);
                this.adapter.notifyItemChanged(adapterPosition);
            }

            StickerAdapter.access$getItemClick$p(this.adapter).invoke(adapterPosition);
        }
    }
}
