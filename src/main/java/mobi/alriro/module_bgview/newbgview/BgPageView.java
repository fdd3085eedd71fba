/*
 * Lays out one page of the background panel in a row. A TextView action button stays hidden until
 * setAction gives it a label and a handler, and a horizontal RecyclerView of square bitmap icons
 * takes the remaining width. The nested Adapter holds the icons and a single selected index.
 * Tapping an icon marks it, redraws the row and reports its position to the page's
 * OnItemClickListener. setIcons replaces the row and clears the selection without reporting.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/**
 * One page of the background panel: an optional action button, then a row of icons of which
 * one is selected.
 */
public class BgPageView extends LinearLayout {

    /**
     * Public, so callers can read selectedIndex from it.
     */
    public final Adapter adapter;
    final TextView action;
    final RecyclerView list;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BgPageView(Context context, OnItemClickListener listener) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        action = new TextView(context);
        action.setId(R.id.bgview_page_action);
        action.setPadding(AppState.dp2px(12), 0, AppState.dp2px(12), 0);
        // A GONE view takes no space, so until setAction runs the icon row starts at the left
        // edge.
        action.setVisibility(GONE);
        addView(action);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(listener);
        list.setAdapter(adapter);
        // Width 0 with weight 1 makes the list fill whatever width the action button leaves.
        addView(list, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the action button with this label. */
    void setAction(int label, View.OnClickListener click) {
        action.setText(label);
        action.setOnClickListener(click);
        action.setVisibility(VISIBLE);
    }

    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** The selected icon, -1 for none. */
        public int selectedIndex = -1;
        /**
         * The adapter keeps its own list; setIcons copies entries into it, so later changes to the
         * caller's list don't show.
         */
        final List<Bitmap> icons = new ArrayList<>();
        private final OnItemClickListener listener;

        Adapter(OnItemClickListener listener) {
            this.listener = listener;
        }

        /** New icons, none selected. */
        void setIcons(List<Bitmap> list) {
            icons.clear();
            icons.addAll(list);
            // The selection is cleared because the old index would point at a different icon in
            // the new list; no callback fires here.
            selectedIndex = -1;
            notifyDataSetChanged();
        }

        /** Selects the icon and reports it. */
        void select(int position) {
            // Unlike setIcons, select always notifies the listener, even when the same position is
            // tapped again.
            selectedIndex = position;
            // The whole row is rebound because the previous index isn't kept, so that item can't
            // be refreshed alone.
            notifyDataSetChanged();
            listener.onItemClick(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView icon = new ImageView(parent.getContext());
            int size = AppState.dp2px(56);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(AppState.dp2px(4), AppState.dp2px(4), AppState.dp2px(4), AppState.dp2px(4));
            icon.setLayoutParams(params);
            icon.setPadding(AppState.dp2px(3), AppState.dp2px(3), AppState.dp2px(3), AppState.dp2px(3));
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(icon) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView icon = (ImageView) holder.itemView;
            icon.setImageBitmap(icons.get(position));
            // Only the selected icon gets the bgview_selected colour, and the 3 dp padding lets
            // that colour show as a frame around the image.
            icon.setBackgroundColor(position == selectedIndex
                    ? ContextCompat.getColor(icon.getContext(), R.color.bgview_selected)
                    : Color.TRANSPARENT);
            // The position is read when the tap happens, so the reported position matches the
            // current data even if items moved after this bind.
            icon.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }
    }
}
