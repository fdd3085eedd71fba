/*
 * Backs a RecyclerView of round colour swatches, one per entry of ColorPalette.colors. Each item
 * is a plain 36 dp View with an oval GradientDrawable as its background. The adapter keeps one
 * selected index, drawn with a thick pink outline, while every other swatch gets a thin grey one.
 * A tap moves the selection, redraws only the old and new swatches, and passes the new index to
 * the listener.
 */
package mobi.alriro.common.widget.blur;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import mobi.alriro.common.widget.color.ColorPalette;

/**
 * The border colours of the Magic border panel: one round swatch per ColorPalette entry, the
 * selected one outlined. A tap selects it and reports its index.
 */
public class BlurTypeAdapter extends RecyclerView.Adapter<BlurTypeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int level);
    }

    private final Context context;
    /**
     * This is an index into ColorPalette.colors. The constructor does not check it, so a value
     * outside the array leaves no swatch outlined.
     */
    private int selected;
    private OnItemClickListener listener;

    public BlurTypeAdapter(Context context, int selected) {
        this.context = context;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(context);
        int size = AppState.dp2px(36);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margin is a sixth of the swatch on each side, so a 36 px swatch at density 1 gets 6
        // px on each side.
        params.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(params);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(ColorPalette.colors[position]);
        // The selected swatch gets a 3 dp pink stroke; every other swatch gets a 1 dp grey stroke.
        swatch.setStroke(AppState.dp2px(position == selected ? 3 : 1), position == selected ? 0xFFFF4081 : 0xFF888888);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(v -> {
            int old = selected;
            // The position is read from the holder at tap time, so it is the holder's current
            // position rather than the one captured at bind.
            selected = holder.getAdapterPosition();
            // Both the old and the new item are refreshed so the outline moves from one to the
            // other; tapping the selected swatch just redraws it.
            notifyItemChanged(old);
            notifyItemChanged(selected);
            // The listener is optional; without one the selection still changes on screen.
            if (listener != null) listener.onItemClick(selected);
        });
    }

    @Override
    public int getItemCount() {
        return ColorPalette.colors.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
