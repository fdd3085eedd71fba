/*
 * Shows a list of animation entries, each playing its Lottie icon with a name and an optional pro
 * badge, and keeps one row selected. Clicking a row redraws the old and new selected rows, then
 * reports the clicked position through itemClick, even when that row was already selected. The pro
 * badge depends on both the entry and the vipUnlocked flag, so changing the flag rebinds every
 * row. List updates are diffed with AnimationDiffCallback.
 */
package velronex.photoeditor.pictureart.magic.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.bean.AnimationBean;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.LayoutIds;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AnimationAdapter extends ListAdapter<AnimationBean, AnimationAdapter.AnimationViewHolder> {
    private final Function1<Integer, Unit> itemClick;
    /**
     * Index of the highlighted row. The constructor sets it and nothing checks it against the list
     * size, so a value outside the list highlights no row.
     */
    private int selectedPosition;
    private boolean vipUnlocked;

    public AnimationAdapter(int selectedPosition, Function1<? super Integer, Unit> itemClick) {
        super(AnimationDiffCallback.INSTANCE);
        this.selectedPosition = selectedPosition;
        // The cast narrows the wildcard type so invoke can take an Integer. The click listener
        // only passes positions of zero or more.
        this.itemClick = (Function1<Integer, Unit>) itemClick;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(AnimationViewHolder viewHolder, int position) {
        AnimationBean animationBean = getItem(position);
        // The pro badge is only shown while pro content is still locked
        boolean showPro = !vipUnlocked && animationBean.isPro();
        viewHolder.bind(animationBean, position == this.selectedPosition, showPro);
    }

    @Override
    public AnimationViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View view = from.inflate(LayoutIds.animationItem, parent, false);
        AnimationViewHolder viewHolder = new AnimationViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getAdapterPosition returns a negative value while the holder is being removed or
                // is not yet laid out, so such clicks are dropped.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }
                // The old index is read before it is overwritten, so both the previously selected
                // row and the clicked row are rebound with the new colours.
                if (adapterPosition != getSelectedPosition()) {
                    AnimationAdapter adapter = AnimationAdapter.this;
                    adapter.notifyItemChanged(adapter.getSelectedPosition());
                    AnimationAdapter.this.setSelectedPosition(adapterPosition);
                    AnimationAdapter.this.notifyItemChanged(adapterPosition);
                }
                itemClick.invoke(adapterPosition);
            }
        });
        return viewHolder;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final void setVipUnlocked(boolean unlocked) {
        this.vipUnlocked = unlocked;
        // Every row's badge depends on this flag, so the whole list is rebound rather than single
        // rows.
        notifyDataSetChanged();
    }

    /**
     * Looks up the three child views once per inflated row, so bind does no lookups.
     */
    public static final class AnimationViewHolder extends RecyclerView.ViewHolder {
        private final LottieAnimationView animationView;
        private final TextView nameView;
        private final ImageView proBadge;

        public AnimationViewHolder(View view) {
            super(view);
            this.animationView = (LottieAnimationView) this.itemView.findViewById(ViewIds.animationIcon);
            this.nameView = (TextView) this.itemView.findViewById(ViewIds.animationName);
            this.proBadge = (ImageView) this.itemView.findViewById(ViewIds.animationPro);
        }

        /**
         * selected marks the selected row; showPro shows the pro badge.
         */
        public final void bind(AnimationBean animationBean, boolean selected, boolean showPro) {
            // Lottie loads images referenced by the animation from this assets folder, so the
            // folder is set before setAnimation loads the file named by getLot_path.
            this.animationView.setImageAssetsFolder("animation_icon");
            this.nameView.setText(animationBean.getNameResId());

            int parseColor;
            if (selected) {
                parseColor = Color.WHITE;
            } else {
                parseColor = Color.parseColor("#7D7D7D");
            }
            this.nameView.setTextColor(parseColor);
            this.animationView.setAnimation(animationBean.getLot_path());
            this.proBadge.setVisibility(showPro ? View.VISIBLE : View.GONE);
        }
    }
}
