/*
 * Fills the theme picker's grid with one item per ThemeBean and loads each theme's art from the
 * app's assets with Glide. Pro themes show a lock icon while ChooseThemeActivity.showAD is true.
 * Taps go to the RecClickListener: a locked item to updateAD and any other item to Click, each
 * with the item's current position and its view. The list starts as the full catalogue from
 * ChooseThemeManger, setNewList can replace it, and every bind also calls the loading listener.
 */
package mobi.alriro.common.widget.choosetheme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mobi.alriro.common.activity.ChooseThemeActivity;
import shared.lib.base.core.RecClickListener;
import xyz.miviren.collagemaker.R;

/**
 * The theme grid: each theme's art; a pro theme carries a lock while the picker's ad offer stands
 * (ChooseThemeActivity.showAD), and a tap on it goes to updateAD instead of Click.
 */
public class ChooseThemeAdapter extends RecyclerView.Adapter<ChooseThemeAdapter.ThemeHolder> {

    public interface OnLoadingListener {
        void onLoadDone();
    }

    private final Context context;
    private final OnLoadingListener loadingListener;
    /**
     * This starts as the manager's own list object, so it follows that list until setNewList
     * replaces the reference.
     */
    private List<ThemeBean> list = ChooseThemeManger.getInstance().getList();
    private RecClickListener recClick;

    public ChooseThemeAdapter(Context context, OnLoadingListener loadingListener) {
        this.context = context;
        this.loadingListener = loadingListener;
    }

    public void setRecClick(RecClickListener recClick) {
        this.recClick = recClick;
    }

    public void setNewList(List<ThemeBean> list) {
        this.list = list;
        // The whole grid is rebound, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThemeHolder holder, int position) {
        ThemeBean bean = list.get(position);
        // The lock is decided at bind time; if showAD changes later, items keep their lock icon
        // and tap route until they are bound again.
        final boolean locked = bean.isPro() && ChooseThemeActivity.showAD;
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        Glide.with(context).load("file:///android_asset/" + bean.getArtPath()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a click listener, taps are ignored.
                if (recClick == null) {
                    return;
                }
                if (locked) {
                    recClick.updateAD(holder.getAdapterPosition(), v);
                } else {
                    recClick.Click(holder.getAdapterPosition(), v);
                }
            }
        });
        // This runs on every bind, not once, so the loading listener fires each time an item
        // scrolls into view or is rebound.
        loadingListener.onLoadDone();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView lock;

        ThemeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_item_image);
            lock = itemView.findViewById(R.id.theme_item_lock);
        }
    }
}
