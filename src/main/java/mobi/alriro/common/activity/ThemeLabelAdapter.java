/*
 * Binds a list of label strings to TextView rows, colouring the row at the selected position white
 * and the rest dark grey. A tap makes the tapped row selected, rebinds every row so only it is
 * highlighted, then passes its position and text to the listener.
 */
package mobi.alriro.common.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/**
 * The theme picker's row of labels; the selected one is highlighted and a tap reports its
 * position and text.
 */
public class ThemeLabelAdapter extends RecyclerView.Adapter<ThemeLabelAdapter.LabelHolder> {

    public interface OnLabelClickListener {
        void onClick(int position, String key);
    }

    private final List<String> labels;
    private final OnLabelClickListener listener;
    /**
     * A position with no row, such as -1, leaves every label dark grey.
     */
    private int selected;

    public ThemeLabelAdapter(List<String> labels, int selected, OnLabelClickListener listener) {
        this.labels = labels;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_label, parent, false));
    }

    @Override
    public void onBindViewHolder(final LabelHolder holder, int position) {
        holder.label.setText(labels.get(position));
        holder.label.setTypeface(AppState.typeface);
        holder.label.setSelected(position == selected);
        holder.label.setTextColor(position == selected ? Color.WHITE : Color.DKGRAY);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since the position this row was bound at can be stale after
                // items move.
                int position = holder.getAdapterPosition();
                selected = position;
                // Rebinding everything is what unhighlights the previously selected row.
                notifyDataSetChanged();
                listener.onClick(position, labels.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        private final TextView label;

        LabelHolder(View itemView) {
            super(itemView);
            // The cast needs item_theme_label's root to be a TextView.
            label = (TextView) itemView;
        }
    }
}
