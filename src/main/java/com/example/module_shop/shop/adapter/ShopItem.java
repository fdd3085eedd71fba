package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;

import module.shop.res.R;

import app.billing.SubscriptionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * ShopItem shows one section of the shop.  Depending on the group of the
 * first banner it either displays a simple list of fonts using
 * {@link HomerecAdapter} or a grid of banners using
 * {@link BannerItemAdapter}.  It encapsulates listeners, sets up the
 * appropriate adapter and exposes simple methods to refresh or update the
 * underlying data.
 */
public class ShopItem extends RelativeLayout {
  private Context context;
  private RecyclerView recyclerView;
  private HomerecAdapter homeAdapter;
  private BannerItemAdapter bannerAdapter;
  private ShopClick shopClick;
  private boolean isFinish;
  public List<NewBannerBean> banners;


  /**
   * The {@code isFinish} flag is forwarded to the adapters, which pass it
   * on to the detail pages.
   *
   * @param context  context of the view
   * @param attrs    attributes parsed from XML
   * @param isFinish value passed on as the {@code isFinish} extra
   */
  public ShopItem(Context context, AttributeSet attrs, boolean isFinish) {
    super(context, attrs);
    this.context = context;
    this.isFinish = isFinish;
  }
  /**
   * banners must hold at least one item, because the first item decides the layout. Each call
   * inflates view_shop_item into this view.
   */
  private void setupList() {
    context = getContext();
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_shop_item, this, true);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    // An empty category shows an empty page.
    if (banners.isEmpty()) return;

    // A leading "sub" item is dropped once a local purchase is found.
    if(banners!=null&&banners.get(0)!=null&&banners.get(0).getIcon().equals("sub")&& SubscriptionStore.checkLocalPurchases(AppState.context)){
      banners.remove(0);
    }
    if (banners.get(0).getGroup().equals("font")) {

      homeAdapter = new HomerecAdapter(context, banners, isFinish);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      recyclerView.setAdapter(homeAdapter);
    } else {
      recyclerView.setPadding(AppState.dp2px(5), 0, AppState.dp2px(5), 0);

      // insert an empty full-width item after every six banners
      int total = (int) Math.ceil(banners.size() / 6.0f);
      // Spacers are inserted from the end so that earlier inserts do not shift later indexes. With
      // 14 banners, total is 3: index 18 is skipped, then a spacer goes in at 12 and another at 6.
      // That leaves 16 items with spacers at 6 and 13. With exactly 12 banners, index 12 is not
      // below 12, so there is no trailing spacer.
      for (int i = total; i >= 1; i--) {
        int index = i * 6;
        if (index < banners.size())
          banners.add(index, new NewBannerBean());
      }
      bannerAdapter = new BannerItemAdapter(context, banners, isFinish);
      bannerAdapter.setOnItemClickListener(new BannerItemAdapter.onItemClickListener() {
      });
      GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int i) {
          // Positions 6, 13, 20 and so on span all 3 columns, matching where the spacers were
          // inserted.
          if (i == 0 || (i + 1) % 7 != 0) return 1;
          return 3;
        }
      });
      recyclerView.setLayoutManager(gridLayoutManager);
      recyclerView.setAdapter(bannerAdapter);
    }
  }
  /**
   * -1 rebinds every item. In font mode there is no bannerAdapter, so nothing happens.
   */
  public void refreshItem(int position) {
    if (position == -1) {
      if (bannerAdapter != null)
        bannerAdapter.notifyDataSetChanged();
    } else {
      if (bannerAdapter != null)
        bannerAdapter.notifyItemChanged(position);
    }
  }

  /**
   * Only valid in grid mode, because bannerAdapter is null when the first item is a font.
   */
  public void updateBanners(List<NewBannerBean> banners) {
    bannerAdapter.setBanners(banners);
  }

  public void refreshBanners() {
    if (bannerAdapter != null) bannerAdapter.refresh();
  }

  /**
   * The list is copied, so the removals and spacer inserts in setupList never touch the caller's
   * list.
   */
  public void setData(List<NewBannerBean> banners){
    this.banners = new ArrayList<NewBannerBean>();
    this.banners.addAll(banners);
    setupList();
  }

  /**
   * Call this after setData. The adapters are created in setupList, and a stored shopClick is not
   * handed to them afterwards.
   */
  public void setShopClick(ShopClick shopClick) {
    this.shopClick = shopClick;
    if (bannerAdapter != null) bannerAdapter.setShopClick(shopClick);
    if (homeAdapter != null) homeAdapter.setShopClick(shopClick);
  }

  public interface ShopClick {
    public void onShopClicked();
  }
}
