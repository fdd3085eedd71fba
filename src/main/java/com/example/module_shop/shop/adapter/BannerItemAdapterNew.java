package com.example.module_shop.shop.adapter;

import android.content.Context;

import com.example.module_shop.shop.activity.NewBgListActivity;

import java.util.List;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * The banner grid whose background cells open the full-screen pager of its backgrounds;
 * other cells open the detail page.
 */
public class BannerItemAdapterNew extends BannerItemAdapter {

    /** The backgrounds NewBgListActivity pages through, set before it starts. */
    public static List<NewBannerBean> bannerList;

    public BannerItemAdapterNew(Context context, List<NewBannerBean> banners, boolean isFinish) {
        super(context, banners, isFinish);
    }

    @Override
    protected void onItemClicked(NewBannerBean bean, int position) {
        if ("bg".equals(bean.getGroup())) {
            bannerList = banners;
            NewBgListActivity.start(context, position);
        } else {
            super.onItemClicked(bean, position);
        }
    }
}
