/*
 * Binds a list of NewBannerBean items into shop rows, each with a banner image, a group icon, a
 * status badge and a title. Each bind resets the row and sizes the image by group and type. It
 * then picks the icon and badge from StickerManager and DownUtil checks. A banner URL already in
 * CacheDatabase is drawn at once; otherwise OkHttpHelper supplies one and Glide preloads it, and
 * its callbacks store or drop the URL and rebind. Row taps open FontItemActivity or
 * BannerTestActivity for request code 1003, and a font row's badge starts a download.
 */
package com.example.module_shop.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.shop.activity.BannerTestActivity;
import com.example.module_shop.shop.activity.FontItemActivity;
import com.example.module_shop.shop.utils.DownUtil;

import app.tools.AnalyticsHelper;
import app.tools.CacheDatabase;
import app.tools.ToastErrorListener;
import app.download.OkHttpHelper;
import lib.app.core.base.services.config.AppConfig;
import app.sticker.StickerManager;

import module.shop.res.R;
import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row binds one NewBannerBean. The banner URL is looked up in CacheDatabase under
 * bean.getBannerOnline(). On a miss the URL is requested through OkHttpHelper and test-loaded with
 * Glide. A successful load stores the URL. A failed load marks the bean with setNoBanner().
 */
public class HomerecAdapter extends RecyclerView.Adapter<HomerecAdapter.ViewHoler> {

  /**
   * When true, a row whose bean reports getNoBanner() is collapsed to zero size, and a failed
   * banner load rebinds every row so the failing row collapses.
   */
  public boolean hideEmptyBanners = false;
  /**
   * Callback notified when a banner is shown from its cached URL.
   */
  private ShopItem.ShopClick shopClick;
  private onItemClickListener itemClickListener;
  /**
   * Glide request options used to load banner images.  Created lazily the
   * first time they are needed in {@link #onBindViewHolder(ViewHoler, int)}.
   */
  RequestOptions requestOptions;
  private List<NewBannerBean> banners;
  Context context;
  /**
   * Cached width for banner images.  Determined once in
   * {@link #onBindViewHolder(ViewHoler, int)} and reused across calls.
   */
  private int imageWidth;
  /**
   * Height for banner images; recomputed for font items.
   */
  private int imageHeight;
  /**
   * Passed to the detail pages as the {@code isFinish} extra.
   */
  private boolean finishOnReturn;

  /**
   * The list is kept by reference, not copied. isFinish is only forwarded as the isFinish extra of
   * the detail-page intents.
   */
  public HomerecAdapter(Context context, List<NewBannerBean> list, boolean isFinish) {

    this.banners = list;
    this.context = context;
    this.finishOnReturn = isFinish;
    if (banners != null) {


      final HomerecAdapter.ViewHoler[] holers = new HomerecAdapter.ViewHoler[banners.size()];

    }
  }

  /**
   * Downloads the font through OkHttpHelper. On success it posts a map with type RefreshFont on
   * the default EventBus for subscribers, then rebinds the row at position so its badge shows the
   * new state. Errors use ToastErrorListener's own onDownloadError handling.
   */
  private void downloadFont(final int position, final NewBannerBean bean) {
    OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
      @Override
      public void onDownloadError() {
        super.onDownloadError();
      }

      @Override
      public void onDownloaded() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "RefreshFont");
        EventBus.getDefault().post(map);
        notifyItemChanged(position);
      }
    }).downloadFont(bean, context);
  }

  /**
   * Drawable Glide shows while a banner preload is pending.
   */
  final int getPlaceholder() {
    return R.drawable.banner_placeholder;
  }

  @Override
  public int getItemCount() {
    // A null list, from the constructor or setBanners, gives zero rows instead of a crash.
    if (banners == null) return 0;
    return banners.size();
  }



  @Override
  public long getItemId(int i) {
    // The position is the ID, so a row's ID changes when items shift.
    return i;
  }

  @Override
  public void onBindViewHolder(final HomerecAdapter.ViewHoler holder, final int position) {
    // The holder may be recycled, so the badge container is hidden, any pending Glide load on the
    // image is cancelled and the old drawable removed. This keeps a late load from landing on the
    // wrong row.
    holder.container.setVisibility(View.GONE);
    Glide.with(context).clear(holder.image);
    holder.image.setImageDrawable(null);
    final NewBannerBean bean = banners.get(position);
    // A bean whose banner failed is shrunk to 0x0 rather than removed, so adapter positions still
    // match list indices.
    if (hideEmptyBanners && bean.getNoBanner()) {
      holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(0,0));
      return;
    }
    // A recycled holder may have been collapsed above; it gets the list's default size back.
    if (hideEmptyBanners) holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    final String group = bean.getGroup();
    // Built on first bind because it needs resources from context. The default size is 320x128 dp
    // scaled by AppState.density; at density 2.0 this gives 640x256 px.
    if(requestOptions==null){
      float round=context.getResources().getDimension(R.dimen.banner_corner_radius);
      requestOptions=RequestOptions.bitmapTransform(new RoundedCorners((int) round));
      imageWidth=(int) (320* AppState.density);
      imageHeight=(int) (128* AppState.density);
    }
    // Big font banners use a 128 dp height, other font rows a 70 dp strip (140 px at density 2.0),
    // and both hide the footer. imageHeight is a shared field, so it holds the height of the last
    // font row bound.
    if("font".equals(group) && bean.getType().equals("banner_big")) {
      holder.footer.setVisibility(View.GONE);
      ViewGroup.LayoutParams lp = holder.image.getLayoutParams();

      lp.width = imageWidth;
      imageHeight = (int) (128 * AppState.density);
      lp.height = imageHeight;
      holder.image.setLayoutParams(lp);
    }else if("font".equals(group)){
      holder.footer.setVisibility(View.GONE);
      ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
      lp.width = imageWidth;
      imageHeight = (int) (70 * AppState.density);
      lp.height = imageHeight;
      holder.image.setLayoutParams(lp);
    }else{
      // Non-font rows restore the size read from the XML when the holder was created, undoing a
      // font-row size left on a recycled holder.
      holder.footer.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
      lp.width = holder.layoutImageWidth;
      lp.height = holder.layoutImageHeight;
      holder.image.setLayoutParams(lp);
    }
    // A pro-locked bean gets the pro icon whatever its group. Otherwise the icon follows the
    // group, and an unknown group clears it so a recycled icon does not remain.
    if(StickerManager.isProLocked(bean)){
      holder.groupIcon.setImageResource(R.drawable.icon_pro); // pro
    }else if("sticker".equals(bean.getGroup())){
      holder.groupIcon.setImageResource(R.drawable.icon_sticker); // sticker
    }else if("bg".equals(bean.getGroup())){
      holder.groupIcon.setImageResource(R.drawable.icon_bg); // bg
    }else if("pattern".equals(bean.getGroup())){
      holder.groupIcon.setImageResource(R.drawable.icon_pattern); // pattern
    }else{
      holder.groupIcon.setImageDrawable(null);
    }
    // These defaults are reset on every bind; only the action branch below changes the background
    // and text color.
    holder.groupIcon.setVisibility(View.VISIBLE);
    holder.badgeImage.setVisibility(View.VISIBLE);
    holder.container.setBackgroundResource(R.drawable.bg_button_normal);
    holder.badgeText.setTextColor(Color.parseColor("#151616"));
    // Badge priority is pro lock, then ad, then not downloaded, then the final case. There, a
    // non-font bean missing from DownUtil's sort list still shows the download badge. Fonts and
    // sorted items get the action badge with white text on the action background.
    if (StickerManager.isProLocked(bean)) { // pro
      holder.badgeImage.setImageResource(R.drawable.badge_pro);
      holder.badgeText.setText("PRO");
    } else if (StickerManager.shouldShowAd(bean)) { // ads
      holder.badgeImage.setImageResource(R.drawable.badge_ad);
      holder.badgeText.setText(R.string.label_ad); // ads
    } else if (StickerManager.isNotDownloaded(bean)) { // download
      holder.badgeImage.setImageResource(R.drawable.badge_download);
      holder.badgeText.setText(R.string.label_download);
    } else {
      if (!bean.getGroup().equals("font") && !DownUtil.isInSortList(bean)) {
        // download
        holder.badgeImage.setImageResource(R.drawable.badge_download);
        holder.badgeText.setText(R.string.label_download);
      } else {
         holder.badgeText.setTextColor(Color.parseColor("#FFFFFF"));
        holder.badgeImage.setImageResource(R.drawable.badge_action);
        holder.badgeText.setText(R.string.label_action);
        holder.container.setBackgroundResource(R.drawable.bg_button_action);
      }
    }

    // 加载缓存数据
    String url=CacheDatabase.getInstance().getValue(bean.getBannerOnline());
    // On a cache miss the URL is fetched and preloaded without touching this holder's image. A
    // successful load stores the URL and rebinds the row, which then takes the cached branch.
    // Until then the container stays hidden.
    if(TextUtils.isEmpty(url)) {
      OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
        @Override
        public void onDownloadError() {

        }

        @Override
        public void onGetUrl(final String url) {
          DebugLog.log("服务器online "+url);
          // The callback can arrive after the hosting Activity is destroyed, and Glide.with
          // rejects a destroyed Activity, so the load is skipped. The cast requires context to be
          // an Activity.
          if(AppState.isDestroyed((Activity) context)) return;

          final RequestBuilder<Drawable> t = Glide.with(context)
                  .load(url).apply(requestOptions).placeholder(getPlaceholder());
          t.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              // Returning false from either callback lets Glide carry on with its normal handling
              // of the result.
              CacheDatabase.getInstance().putValue(bean.getBannerOnline(),url);
              notifyItemChanged(position);
              return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
              // On failure the cache entry is dropped and the bean is flagged as having no banner.
              // With hideEmptyBanners set, every row is rebound and this row then collapses.
              CacheDatabase.getInstance().deleteValue(bean.getBannerOnline());
              bean.setNoBanner();
              if (hideEmptyBanners) notifyDataSetChanged();
              return false;
            }
          });
          // preload() fetches into Glide's cache without a target view, so the later into() on
          // rebind can reuse the result.
          t.preload();
        }
      }).requestUrl(bean.getBannerOnline());
    }else{
      // shopClick is notified on each bind that finds a cached URL, not on a tap.
      if (shopClick != null) {
        shopClick.onShopClicked();
      }
      RequestBuilder<Drawable> load=Glide.with(context)
              .load(url);
      load.centerCrop().into(holder.image);
      // Big font banners keep the badge container hidden even when the image is shown.
      if("font".equals(group) && bean.getType().equals("banner_big")) {
        holder.container.setVisibility(View.GONE);
      }else {
        holder.container.setVisibility(View.VISIBLE);
      }
    }
    // The title falls back to getEn() when the item name is null or empty.
    if (TextUtils.isEmpty(bean.getItemName()))
      holder.titleText.setText(bean.getEn());
    else
      holder.titleText.setText(bean.getItemName());


    // Only font rows make the badge tappable to start a download. Other rows clear the listener so
    // a recycled holder does not keep a font action.
    if (bean.getGroup().equals("font")) {
      holder.container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          downloadFont(position, bean);
        }
      });
    } else {
      holder.container.setOnClickListener(null);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When AppConfig reports -1 a toast is shown and no page opens.
        if(AppConfig.getNetworkState()==-1){
          Toast.makeText(context,R.string.toast_unavailable,Toast.LENGTH_SHORT).show();
          return;
        }
        if (bean.getGroup().equals("font")) {
          if ("font".equals(group) && bean.getType().equals("banner_big")) {
            Intent i = new Intent(context, FontItemActivity.class);
            i.putExtra("list", bean).putExtra("position", position);
            i.putExtra("isFinish", finishOnReturn);
            ((Activity) context).startActivityForResult(i, 1003);
          } else {
            ViewUtils.onItemTapped(holder.container);
          }
        } else {

          // The analytics label is 1-based: position 0 logs Banner_1.
          AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(), "Banner_" + (position + 1));

          // Both detail paths use request code 1003, so the caller's onActivityResult cannot tell
          // them apart by code.
          Intent i = new Intent(context, BannerTestActivity.class); // detail page
          i.putExtra("list", bean).putExtra("position", position);
          i.putExtra("isFinish", finishOnReturn);
          ((Activity) context).startActivityForResult(i, 1003);
        }
      }
    });
    // Applied again at the end, so the big-font container stays hidden whatever the branches above
    // set.
    if("font".equals(group) && bean.getType().equals("banner_big")) {
      holder.container.setVisibility(View.GONE);
    }

  }


  @Override
  public ViewHoler onCreateViewHolder(ViewGroup parent, int viewTypeId) {
    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Inflated with no parent, so the root's layout attributes are not applied and RecyclerView
      // supplies default layout params.
      View v = li.inflate(R.layout.item_homerec, null);

      return new ViewHoler(v);


  }

  public void setOnItemClickListener(onItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Takes effect on the next bind; rows already bound are not rebound.
   */
  public void setShopClick(ShopItem.ShopClick shopClick) {
    this.shopClick = shopClick;
  }

  /**
   * Replaces the list reference and rebinds every row.
   */
  public void setBanners(List<NewBannerBean> banners) {
    this.banners = banners;
    notifyDataSetChanged();
  }

  public class ViewHoler extends RecyclerView.ViewHolder {

    ImageView image;
    ImageView groupIcon;
    ImageView badgeImage;
    TextView badgeText;
    TextView titleText;
    RelativeLayout container;
    LinearLayout footer;
    int layoutImageWidth;
    int layoutImageHeight;

    public ViewHoler(View itemView) {
      super(itemView);
      image = (ImageView) itemView.findViewById(R.id.banner_image);
      // The XML image size is captured once, before any bind changes it, so non-font rows can
      // restore it.
      layoutImageWidth = image.getLayoutParams().width;
      layoutImageHeight = image.getLayoutParams().height;
      badgeImage = (ImageView) itemView.findViewById(R.id.badge_image);
      badgeText = (TextView) itemView.findViewById(R.id.badge_text);
      titleText = (TextView) itemView.findViewById(R.id.title_text);
      container = (RelativeLayout) itemView.findViewById(R.id.badge_container);
      RelativeLayout rel = (RelativeLayout) itemView.findViewById(R.id.item_layout);
      groupIcon = (ImageView) itemView.findViewById(R.id.group_icon);
      footer = (LinearLayout) itemView.findViewById(R.id.footer_layout);
      titleText.setTypeface(AppState.typeface);
      badgeText.setTypeface(AppState.typeface);
    }
  }
  public interface onItemClickListener {
  }
}
