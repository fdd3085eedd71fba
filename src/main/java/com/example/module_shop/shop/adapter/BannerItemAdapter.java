/*
 * Binding chooses between a spacer and a cell, then fills the cell's name, badge and icon. The
 * icon's URL is looked up in CacheDatabase first; on a miss OkHttpHelper resolves it, Glide loads
 * it, and the URL is written to the cache only when the load succeeds. context is cast to Activity
 * both for the destroyed check and for startActivityForResult, so the adapter must be built with
 * an Activity.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.shop.activity.BannerTestActivity;
import com.example.module_shop.shop.utils.DownUtil;

import java.util.List;

import app.download.OkHttpHelper;
import app.sticker.StickerManager;
import app.tools.CacheDatabase;
import app.tools.ToastErrorListener;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;
import module.shop.res.R;

/**
 * Grid of a category's banners. A cell shows the banner's small icon (its URL cached under
 * getLayoutBannerOnline()), its name and a pro, ad or download badge, and a tap opens the detail
 * page (request 1003). A bean without a group is a spacer row.
 */
public class BannerItemAdapter extends RecyclerView.Adapter<BannerItemAdapter.ViewHolder> {

    protected Context context;
    protected List<NewBannerBean> banners;
    /**
     * Passed on to the detail page as its "isFinish" extra.
     */
    private boolean isFinish;
    /**
     * Notified when a cell's icon URL is already cached, not on taps.
     */
    private ShopItem.ShopClick shopClick;
    private onItemClickListener itemClickListener;

    public BannerItemAdapter(Context context, List<NewBannerBean> banners, boolean isFinish) {
        this.context = context;
        this.banners = banners;
        this.isFinish = isFinish;
    }

    public interface onItemClickListener {
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShopClick(ShopItem.ShopClick shopClick) {
        this.shopClick = shopClick;
    }

    /**
     * Replaces the list by reference and redraws every cell; null is allowed and shows nothing.
     */
    public void setBanners(List<NewBannerBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /** Rebinds every cell, e.g. after a download changed the badges. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null group marks a spacer (type 1); every other bean is a cell (type 0).
        return banners.get(position).getGroup() == null ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The spacer is a bare full-width view 16dp tall with none of the cell's child views,
            // so its holder's fields stay null.
            View spacer = new View(context);
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppState.dp2px(16)));
            return new ViewHolder(spacer);
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewBannerBean bean = banners.get(position);
        // Spacer holders have no child views to fill and get no click handler.
        if (bean.getGroup() == null) return;
        // An empty item name falls back to getEn().
        holder.name.setText(TextUtils.isEmpty(bean.getItemName()) ? bean.getEn() : bean.getItemName());
        // Same precedence as the shop rows: pro, then ad, then not yet downloaded or added.
        holder.badge.setVisibility(View.VISIBLE);
        if (StickerManager.isProLocked(bean)) {
            holder.badge.setImageResource(R.drawable.badge_pro);
        } else if (StickerManager.shouldShowAd(bean)) {
            holder.badge.setImageResource(R.drawable.badge_ad);
        } else if (StickerManager.isNotDownloaded(bean) || !DownUtil.isInSortList(bean)) {
            holder.badge.setImageResource(R.drawable.badge_download);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        // Set to the placeholder first, so a recycled cell does not show the previous banner's
        // icon while the URL resolves.
        holder.image.setImageResource(R.drawable.banner_placeholder);
        String url = CacheDatabase.getInstance().getValue(bean.getLayoutBannerOnline());
        if (TextUtils.isEmpty(url)) {
            OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
                @Override
                public void onDownloadError() {
                }

                @Override
                public void onGetUrl(final String url) {
                    // The callback can arrive after the host activity is destroyed, and Glide
                    // cannot start a load for a destroyed activity.
                    if (AppState.isDestroyed((Activity) context)) return;
                    Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as usual; the URL
                            // stays uncached, so the next bind requests it again.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Cached only after a successful load, keyed by the same address the
                            // request used.
                            CacheDatabase.getInstance().putValue(bean.getLayoutBannerOnline(), url);
                            return false;
                        }
                    }).into(holder.image);
                }
            }).requestUrl(bean.getLayoutBannerOnline());
        } else {
            if (shopClick != null) shopClick.onShopClicked();
            Glide.with(context).load(url).into(holder.image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the cell's current position, which can differ from the
                // bind-time position after the list changes.
                onItemClicked(bean, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Protected so a subclass can open a different screen; the default sends the bean and
     * position, and the host's onActivityResult receives request code 1003.
     */
    protected void onItemClicked(NewBannerBean bean, int position) {
        Intent i = new Intent(context, BannerTestActivity.class);
        i.putExtra("list", bean).putExtra("position", position);
        i.putExtra("isFinish", isFinish);
        ((Activity) context).startActivityForResult(i, 1003);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView badge;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.banner_icon);
            badge = itemView.findViewById(R.id.banner_badge);
            name = itemView.findViewById(R.id.banner_name);
            // Spacer holders have no name view, hence the null check.
            if (name != null) name.setTypeface(AppState.typeface);
        }
    }
}
