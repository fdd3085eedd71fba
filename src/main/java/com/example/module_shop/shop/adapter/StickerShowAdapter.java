/*
 * Builds a preview grid for one downloaded banner. The constructor turns the banner's group, icon
 * folder, count and image extension into an ordered list of local file paths, and every branch
 * ends that list with a "placeholder" entry. getItemCount, getItemViewType and onBindViewHolder
 * all read this one list, so the last position is inflated from the footer layout and is never
 * bound. Binding loads each file with Glide without disk caching and lays it out by group: pattern
 * tiles get a 60dp image over a colour from patternBeans at the same index, stickers an 80dp image
 * on a transparent card, and bg images fill the background view.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.PatternImgBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.module_shop.R;

import lib.base.common.core.service.storage.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerShowAdapter extends RecyclerView.Adapter<StickerShowAdapter.ViewHolder> {

    private Context context;
    private NewBannerBean banner;
    private List<String> imagePaths;
    private List<PatternImgBean> patternBeans;

    /**
     * The list is built once here and the adapter never rebuilds it. patternBeans starts empty and
     * is only filled for pattern banners.
     */
    public StickerShowAdapter(Context context, NewBannerBean banner, int type) {
        this.context = context;
        this.banner = banner;
        patternBeans = new ArrayList<>();
        initImagePaths();
    }

    private void initImagePaths() {
        imagePaths = new ArrayList<>();
        //背景
        if (banner.getGroup().equals("pattern")) {
            // The loop runs from 1 to getNumber() inclusive, so a count of zero leaves only the
            // placeholder. For example, with icon "a", type ".png" and number 3, it yields pattern
            // paths for "a/1.png", "a/2.png" and "a/3.png", then the placeholder, for a size of 4.
            for (int i = 1; i <= banner.getNumber(); i++) {
                String path = AppPaths.getPatternPath(banner.getIcon() + "/" + i + banner.getImgType());
                imagePaths.add(path);
            }
            // onBindViewHolder reads this list by the same index as imagePaths, so it needs an
            // entry for every image position.
            patternBeans = PatternImgBean.initData(banner.getIcon(), null);
            // The placeholder text is never loaded, because the last position is always treated as
            // the footer.
            imagePaths.add("placeholder");
        } //贴纸
        else if (banner.getGroup().equals("sticker")) {
            // 文件序号不足两位时是否补零
            String zeroPad = "";
            // This probes the unpadded first file. If "icon/1" plus the extension is missing,
            // single-digit numbers get a leading zero. For example, with number 12 and "s/1.png"
            // missing, the paths are "s/01.png" through "s/09.png", then "s/10.png" to "s/12.png".
            // Numbers from 10 up are never padded.
            if (!new File(AppPaths.getStickerPath(banner.getIcon() + File.separator + "1" + banner.getImgType())).exists()) {
                zeroPad = "0";
            }
            for (int i = 1; i <= banner.getNumber(); i++) {
                String path = AppPaths.getStickerPath(i < 10 ?
                        banner.getIcon() + File.separator + zeroPad + i + banner.getImgType() :
                        banner.getIcon() + File.separator + i + banner.getImgType());
                imagePaths.add(path);
            }
            imagePaths.add("placeholder");
        } else {
            // 文件序号不足两位时是否补零
            String zeroPad = "";
            // This branch covers "bg" and any other group, and uses the same zero-pad probe under
            // the background path.
            if (!new File(AppPaths.getBackgroundPath(banner.getIcon() + File.separator + "1" + banner.getImgType())).exists()) {
                zeroPad = "0";
            }
            for (int i = 1; i <= banner.getNumber(); i++) {
                String path = AppPaths.getBackgroundPath(i < 10 ?
                        banner.getIcon() + File.separator + zeroPad + i + banner.getImgType() :
                        banner.getIcon() + File.separator + i + banner.getImgType());
                imagePaths.add(path);
            }
            imagePaths.add("placeholder");
        }
    }

    /**
     * 点击事件监听
     */
    public interface onItemClickListener {

    }

    /**
     * Groups other than pattern, sticker and bg still get paths and rows, but nothing is bound to
     * them. An exception here is printed and the row keeps whatever it showed before. Examples are
     * a colour string that Color.parseColor rejects or a patternBeans index out of range.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            if (position + 1 == imagePaths.size()) {
                //判断为占位图，不做绑定
            } else {
                if (banner.getGroup().equals("pattern")) {
                    String path = imagePaths.get(position);
                    holder.imageView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                            (AppState.dp2px(60.0F), AppState.dp2px(60.0F));
                    params.gravity = Gravity.CENTER;
                    holder.imageView.setLayoutParams(params);
                    Glide.with(context)
                            .load(path)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.imageView);

                    // Color.parseColor accepts forms such as "#RRGGBB" or a colour name. Anything
                    // else throws, and the catch below handles it.
                    String color = patternBeans.get(position).getColor();
                    holder.bgView.setBackgroundColor(Color.parseColor(color));
                } else if (banner.getGroup().equals("sticker")) {
                    holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);

                    String path = imagePaths.get(position);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                            (AppState.dp2px(80.0F), AppState.dp2px(80.0F));
                    params.gravity = Gravity.CENTER;
                    holder.imageView.setLayoutParams(params);

                    Glide.with(context)
                            .load(path)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.imageView);
                } else if (banner.getGroup().equals("bg")) {
                    holder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
                    holder.imageView.setVisibility(View.GONE);

                    String path = imagePaths.get(position);
                    Glide.with(context)
                            .load(path)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.bgView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // viewType 1 comes from getItemViewType, and only the final placeholder position returns
        // it.
        if (viewType == 1) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_item_footer, parent, false));
        } else {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_show_item, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every branch of initImagePaths appends the placeholder, so the list is never empty and
     * exactly one position is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为FooterView
        if (position + 1 == imagePaths.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * One holder class serves both layouts. findViewById returns null for ids a layout lacks, and
     * the footer is never bound, so those fields are never used there.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView bgView;
        private ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            bgView = view.findViewById(R.id.bg_view);
            imageView = view.findViewById(R.id.image_view);
            cardView = view.findViewById(R.id.card_view);
        }
    }
}
