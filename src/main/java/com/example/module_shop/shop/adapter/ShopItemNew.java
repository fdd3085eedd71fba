/*
 * Builds one shop section from a copy of the given banners once setData is called. A subscription
 * banner at the head is dropped when a local purchase is found. A font first item then selects a
 * one-column HomerecAdapter list, and anything else a four-column BannerItemAdapterNew grid. Any
 * exception during setup, such as get(0) on an empty list, is printed and leaves the RecyclerView
 * without an adapter.
 */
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

public class ShopItemNew extends RelativeLayout {
  private Context context;
  private RecyclerView recyclerView;
  private HomerecAdapter homeAdapter;
  private BannerItemAdapterNew bannerAdapter;
  private ShopItem.ShopClick shopClick;
  private boolean isFinish;
  public List<NewBannerBean> banners;

  public ShopItemNew(Context context, AttributeSet attrs, boolean isFinish) {
    super(context, attrs);
    this.context = context;
    this.isFinish = isFinish;
  }

  private void setupList() {
    context = getContext();
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_shop_item, this, true);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    try {
      // The subscription banner is removed only when it is first and SubscriptionStore finds a
      // local purchase.
      if (banners != null && banners.get(0) != null && banners.get(0).getIcon().equals("sub") && SubscriptionStore.checkLocalPurchases(AppState.context)) {
        banners.remove(0);
      }
      // The first item's group picks the adapter for the whole section.
      if (banners.get(0).getGroup().equals("font")) {

        homeAdapter = new HomerecAdapter(context, banners, isFinish);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(homeAdapter);
      } else {

        bannerAdapter = new BannerItemAdapterNew(context, banners, isFinish);
        bannerAdapter.setOnItemClickListener(new BannerItemAdapter.onItemClickListener() {
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(bannerAdapter);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * The copy keeps the head removal in setupList from changing the caller's list.
   */
  public void setData(List<NewBannerBean> banners){
    this.banners = new ArrayList<NewBannerBean>();
    this.banners.addAll(banners);
    setupList();
  }

  /**
   * Only adapters that already exist receive the callback, so this call belongs after setData.
   */
  public void setShopClick(ShopItem.ShopClick shopClick) {
    this.shopClick = shopClick;
    if (bannerAdapter != null) bannerAdapter.setShopClick(shopClick);
    if (homeAdapter != null) homeAdapter.setShopClick(shopClick);
  }

}
