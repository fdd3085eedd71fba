/*
 * The RATIOS table drives an inline adapter. Each row is a fixed-width TextView labelled "w:h". A
 * tap on a row posts that pair through postScale on the view model, which setupPanel binds before
 * the adapter is set. onDestroy bumps the panel-closed counter.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import midatix.github.com.base_libs.Utils.AppState;
import velronex.photoeditor.pictureart.magic.ViewIds;

/**
 * Ratio panel: a tap posts the ratio (width, height) through the view model's scale.
 */
public class RatioFragment extends PanelFragment {

    /**
     * Each entry is {width, height}, listed in display order. For example, position 4 shows "9:16"
     * and posts Pair(9, 16).
     */
    static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {16, 9}, {4, 3}, {3, 2}};


    public static RatioFragment newInstance() {
        return new RatioFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView list = setupPanel(view);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // The width is fixed at 64 dp, and the height fills the horizontal list.
                item.setLayoutParams(new RecyclerView.LayoutParams(AppState.dp2px(64), ViewGroup.LayoutParams.MATCH_PARENT));
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.WHITE);
                item.setTypeface(AppState.typeface);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The ratio is captured per bind, so a recycled holder gets a listener for its new
                // position.
                int[] ratio = RATIOS[position];
                ((TextView) holder.itemView).setText(ratio[0] + ":" + ratio[1]);
                holder.itemView.setOnClickListener(v -> viewModel.postScale(new Pair<>(ratio[0], ratio[1])));
            }

            @Override
            public int getItemCount() {
                return RATIOS.length;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is null if onViewCreated never ran, since only setupPanel sets it.
        if (viewModel != null) viewModel.incrementPanelClosed();
    }
}
