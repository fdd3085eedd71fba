/*
 * Binds a list of banner entries to homerec_item rows in a RecyclerView. Each bind resets the
 * reused holder, then either builds the fixed remove_ad row or maps the entry's icon to a sticker
 * type, which picks the badge and price text from purchase, ad-lock and download state. The banner
 * image is loaded with Glide from external storage, and is downloaded first when absent. The load
 * result decides whether a tap opens BannerActivity or shows a network toast. Bound holders are
 * kept per position so ondestory can release their images; context is cast to Activity, so it must
 * be one.
 */
package mobi.alriro.common.widget.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.common.R;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.RecClick;
import mobi.alriro.lib.GoogleDownloadServer.Downloaded;
import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.activity.BannerActivity;
import mobi.alriro.newsticker.activity.adapter.BannerBean;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.ClickStyle;

public class HomerecAdapter extends RecyclerView.Adapter<HomerecAdapter.ViewHoler> {

    private List<BannerBean> items;
    private Context context;
    private onItemClickListener onItemDownload;
    private RecClick click;
    /**
     * Screen density multiplier; banner loads are sized 320 by 128 times this, so 2.0 gives 640 by
     * 256 pixels.
     */
    float size = AppState.density;

    /**
     * Single callback fired when the remove_ad row is tapped; it must be set through
     * setOnItemDownload before such a tap.
     */
    public interface onItemClickListener {
        void onItemDownload();
    }

    /**
     * Built lazily on the first bind and then shared by every Glide load here.
     */
    private RequestOptions options;

    /**
     * holers gets one slot per initial item so bound positions can be stored; a null list leaves
     * it null until setDate.
     */
    public HomerecAdapter(Context context, List<BannerBean> items) {
this.items=items;
this.context=context;
if (this.items!=null) {
    holers=new ViewHoler[this.items.size()];
}
    }

    /*
    初始化数据
     */
    public void setDate(List<BannerBean> items){
        // Grows holers with Arrays.copyOf when the new list is longer, keeping the stored holders;
        // it never shrinks. For example, 5 slots and an 8-item list give 8 slots with the first 5
        // kept. No notify call is made here.
        this.items=items;
        if (items!=null&&(holers==null||holers.length<items.size())) {
            holers=holers==null?new ViewHoler[items.size()]:Arrays.copyOf(holers,items.size());
        }

    }
    public void setClick(RecClick click) {
        this.click = click;
    }

    public void setOnItemDownload(onItemClickListener onItemDownload) {
        this.onItemDownload=onItemDownload;
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homerec_item, parent, false);
        return new ViewHoler(view);
    }
    /**
     * Collapses an item view by hiding it and zeroing its layout size. The cast needs a view whose
     * params are RecyclerView.LayoutParams, such as an item root.
     */
    public void setVisibility(View view){
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) view.getLayoutParams();
        view.setVisibility(View.GONE);
        layoutParams.height=0;
        layoutParams.width=0;
        view.setLayoutParams(layoutParams);
    }
    /**
     * Last holder bound at each position; ondestory walks it to release images.
     */
    private ViewHoler[] holers;
    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, int position) {
        if(holder==null){return;}
        // Holders are reused, so image, click and rlText state left from a previous item is reset first.
        holder.imageView.setImageDrawable(null);
        holder.imageView.setOnClickListener(null);
        holder.rlText.setVisibility(View.VISIBLE);

        final BannerBean bean = items.get(position);
        String icon = bean.getIcon();
        if (options==null) {
            // getDimension returns pixels, and the int cast drops any fraction before the value
            // becomes the corner radius.
            float dimension = context.getResources().getDimension(R.dimen.size4);
            options = RequestOptions.bitmapTransform(new RoundedCorners((int) dimension));
        }
        // The remove_ad entry uses a bundled drawable and the app-wide ad-removal price, with a
        // fixed fallback text while that price is null. It returns early, so this holder is not
        // stored in holers and its name comes from a string resource rather than the bean.
        if ("remove_ad".equals(icon)){
            holder.banner_icon.setVisibility(View.GONE);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemDownload.onItemDownload();
                }
            });
            holder.icon.setVisibility(View.GONE);
            RequestBuilder<Drawable> load = Glide.with(context)
                    .load(R.drawable.remove_ad)
                    .apply(options).override((int)(320*size),(int)(128*size)).centerCrop()
                    .dontAnimate();
            load.into(holder.imageView);

            holder.price.setText(FotoCollageApplication.remove_ads_price==null?"$ 2.49":FotoCollageApplication.remove_ads_price);
           holder.name.setText(context.getResources().getString(R.string.share_close_ad));
            return;
        }
        StickerTypeEnum ste=null;
        try {
            // Looks up the enum constant by the upper-cased icon, so giddy maps to GIDDY; an
            // unknown or null icon throws and falls back to GIDDY.
            ste = StickerTypeEnum.valueOf(bean.getIcon().toUpperCase());
        }catch (Exception e){
            e.printStackTrace();
            ste =  StickerTypeEnum.valueOf("GIDDY");
        }

        // A for-sale entry with StickerBuyHelp.getshow true for its buy key takes priority.
        // Otherwise an ad-gated entry whose per-tag flag is on, while ad removal has not been
        // bought, shows the ad lock. Otherwise the badge reflects whether the sticker zip exists.
        boolean islock = bean.isBuy()&&StickerBuyHelp.getshow(context, ste.getBuykey());
        boolean isjohnson = bean.isAd() && isShowAd(ste.name())&&!UtilsShared.getBoolean(context,UtilsShared.SettingField.ISBUY_AD,false);
        if (islock){//购买sticker
             try {
                 holder.icon.setVisibility(View.GONE);
                 holder.price.setText( ste.getPrice());
             }catch (Exception e){
                 e.printStackTrace();
                 // Shown when the enum's getPrice throws.
                 holder.price.setText("$"+"0.99");
             }
         }else if(isjohnson){
             holder.icon.setVisibility(View.VISIBLE);
             holder.icon.setImageResource(R.drawable.adlock);
             holder.price.setText(R.string.ad_messenge_top);
         }else {
            // Download state is judged only by whether the sticker zip path from
            // GoogleServiceUtils exists on disk.
            File file = new File(GoogleServiceUtils.getStickerSaveZip(bean.getIcon()));
             if(!file.exists()){
                 holder.icon.setVisibility(View.VISIBLE);
                 holder.icon.setImageResource(R.drawable.down);
                 holder.price.setText(R.string.ad_messenge_top);
             }else {
                 holder.icon.setVisibility(View.VISIBLE);
                 holder.icon.setImageResource(R.drawable.complete);
                 holder.price.setText(context.getResources().getString(R.string.downloaded));
             }
         }
        // The banner image path is the external storage root plus bean.getSave(); an existing file
        // is loaded straight away.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + bean.getSave());
        if (file.exists()) {
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(Environment.getExternalStorageDirectory().getPath() + bean.getSave()).apply(options).override((int)(320*size),(int)(128*size)).placeholder(R.drawable.banner_logo)
        .error(R.drawable.banner_logo)
        .centerCrop()
        .dontAnimate()
        ;
        // The click handler is set only once the load ends. A failure hides the text block and
        // makes taps show the network toast; a success makes taps open BannerActivity. Returning
        // false lets Glide show the error drawable or the image as usual.
        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.rlText.setVisibility(View.GONE);
                clickItem(0,holder.imageView,bean,position);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                clickItem(1,holder.imageView,bean,position);
                return false;
            }
        });
        drawableRequestBuilder
                .into(holder.imageView);
            holder.imageView.setBackground(null);

    } else {
            holder.imageView.setImageResource(R.drawable.banner_logo);
        // With neither connection flag of GoogleServiceUtils set, the row goes straight to the
        // offline state without trying a download.
        if(!GoogleServiceUtils.connGoogle&&!GoogleServiceUtils.connQiniuyun){
            holder.rlText.setVisibility(View.GONE);
            clickItem(0,holder.imageView,bean,position);
        }else {
         // Downloads the banner to the same file, then loads it.
         GoogleServiceUtils.init(context).onDwonload(new Downloaded() {
                @Override
                public void onDownloadProgress(int Progress, int Max) {

                }

                @Override
                public void onDownloadFailure() {
                }

                @Override
                public void onDownloadError() {
                    // The holder may have been rebound to another item before the download ends,
                    // so a position mismatch drops the stale result.
                    if (holder.getAdapterPosition()!=position) {return;}
                    holder.rlText.setVisibility(View.GONE);
                    clickItem(0,holder.imageView,bean,position);
                }

                @Override
                public void onDownloaded() {
                    if (holder.getAdapterPosition()!=position) {return;}
                    // Glide cannot start a load for a destroyed Activity, so a finished screen
                    // skips the load.
                    if (!((Activity) context).isDestroyed()&&!((Activity) context).isFinishing()) {
                        // DiskCacheStrategy.NONE keeps this freshly written file out of Glide's
                        // disk cache.
                        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(Environment.getExternalStorageDirectory().getPath() + bean.getSave()).apply(options)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override((int)(320*size),(int)(128*size)).placeholder(R.drawable.banner_logo)
                                .error(R.drawable.banner_logo)
                                .dontAnimate()
                        ;
                        drawableRequestBuilder .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.rlText.setVisibility(View.GONE);
                                clickItem(0,holder.imageView,bean,position);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                clickItem(1,holder.imageView,bean,position);
                                return false;
                            }
                        }).into(holder.imageView);
                    }
                }
            }).startDownloadBanner(bean.getOnline(), bean.getLink(), file);

        }
    }
        holder.name.setText(bean.getName());
        // position must be below holers.length, which the constructor and setDate size to the
        // list.
        holers[position]=holder;
    }

    /**
     * istrue 0 makes taps show the check_net toast. 1 opens BannerActivity with the bean and
     * position for a result under request code 1003, then logs a Shop event and swallows any
     * logging error. Other values change nothing. Both cases also attach the spring click effect.
     */
    private void clickItem(int istrue, final View view, final BannerBean bean, final int position) {
        switch (istrue){
            case 0:
                ClickStyle.setClickSpringQuick(view,context);
            view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, R.string.check_net,Toast.LENGTH_SHORT).show();
            }
        });
                break;
            case 1:
                ClickStyle.setClickSpringQuick(view,context);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BannerActivity.class);
                        intent.putExtra("list", bean).putExtra("position",position);
                        ((Activity)context).startActivityForResult(intent,1003);
                        try {
                            Answers.getInstance().logCustom(new CustomEvent("Shop").putCustomAttribute("home", bean.getIcon()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                break;
                default:
        }
    }

    /**
     * Reads a boolean stored under the tag, used as both the preference file name and the key. It
     * defaults to true, so ads show until that flag is written false.
     */
    private boolean isShowAd(String tag) {
        SharedPreferences spf = context.getSharedPreferences(tag, Activity.MODE_PRIVATE);
         return spf.getBoolean(tag, true);
     }

    @Override
    public int getItemCount() {
        // A null list, as after ondestory, counts as empty.
        if (items==null){return 0;}
        return items.size();
    }

    public class ViewHoler extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView icon;
       LinearLayout rlIcon;
       RelativeLayout rl,rlText;
        TextView price;
        TextView name;
       RelativeLayout rlAd;
       ImageView banner_icon;
        NativeAdLayout nativeAdLayout;
        /**
         * Looks up the row views once; the name text uses AppState.typeface.
         */
        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.showimg);
            icon = itemView.findViewById(R.id.icon);
            rlIcon = itemView.findViewById(R.id.rl_icon);
            price=itemView.findViewById(R.id.price);
            name=itemView.findViewById(R.id.name);
            rlText=itemView.findViewById(R.id.rl_text);
            rlAd=itemView.findViewById(R.id.rl_ad);
            banner_icon=itemView.findViewById(R.id.banner_icon);
            name.setTypeface(AppState.typeface);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when it moves.
        return position;
    }
    /**
     * Recycles the badge and banner images of every stored holder, clears Glide's memory cache,
     * and drops the list and the download listener; afterwards getItemCount reports 0.
     */
    public void ondestory(){
        for (int i=0;i<holers.length;i++){
            ViewHoler holer = holers[i];
            if (holer!=null) {
                BitmapUtil.RecycleImageView(holer.icon);
                BitmapUtil.RecycleImageView(holer.imageView);
            }

        }
        Glide.get(context).clearMemory();
        items=null;
        onItemDownload=null;
    }

}
