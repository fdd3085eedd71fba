/*
 * Shows a row of icon-and-text buttons and reports the clicked position through itemClick. Only
 * the last button can appear dimmed: when the enabled flag is false its icon and text drop to 0.3
 * alpha, while every other button stays fully opaque. setEnabled rebinds just that last row.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.bean.BottomBean;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.LayoutIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BottomAdapter extends ListAdapter<BottomBean, BottomAdapter.BottomViewHolder> {
    private final Function1<Integer, Unit> itemClick;
    private boolean enabled;

    public BottomAdapter(Function1<? super Integer, Unit> itemClick) {
        super(BottomDiffCallback.INSTANCE);
        this.itemClick = (Function1<Integer, Unit>) itemClick;
        // Starts enabled, so the last button is drawn at full opacity until setEnabled(false) is
        // called.
        this.enabled = true;
    }

    @Override
    public void onBindViewHolder(BottomViewHolder viewHolder, int i) {
        BottomBean bottomBean = getItem(i);
        viewHolder.bind(bottomBean);
        // Only the last item reflects the enabled state
        if (i == getItemCount() - 1) {
            viewHolder.setHighlighted(this.enabled);
        } else {
            viewHolder.setHighlighted(true);
        }
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View view = from.inflate(LayoutIds.bottomItem, parent, false);
        BottomViewHolder viewHolder = new BottomViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The position is forwarded without a check, so it can be RecyclerView.NO_POSITION
                // (-1) if the click lands while the row is being removed.
                itemClick.invoke(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only the last row's look depends on enabled, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public static final class BottomViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView textView;

        public BottomViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) this.itemView.findViewById(ViewIds.bottomIcon);
            this.textView = (TextView) this.itemView.findViewById(ViewIds.bottomText);
        }

        public final void bind(BottomBean bottomBean) {
            this.iconView.setImageResource(bottomBean.getImgResId());
            this.textView.setText(bottomBean.getTextResId());
        }

        /**
         * Gives icon and text the same alpha: 1.0 when highlighted and 0.3 otherwise. For example,
         * setHighlighted(false) leaves both at 30% opacity.
         */
        public final void setHighlighted(boolean highlighted) {
            float alpha = 1.0f;
            this.iconView.setAlpha(highlighted ? 1.0f : 0.3f);
            if (!highlighted) {
                alpha = 0.3f;
            }
            this.textView.setAlpha(alpha);
        }
    }
}
