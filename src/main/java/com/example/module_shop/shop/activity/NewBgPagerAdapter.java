/*
 * Builds one NewBgFragment per banner when the adapter is created, all sharing one close listener,
 * and serves them by pager index. The page count is fixed at construction from the banner list's
 * size.
 */
package com.example.module_shop.shop.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import midatix.github.com.base_libs.bean.NewBannerBean;

import java.util.ArrayList;
import java.util.List;

public class NewBgPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the fragments in the same order as the banner list, so position n maps to banner n.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    int count;

    public NewBgPagerAdapter(FragmentManager fm, int behavior, List<NewBannerBean> banners, NewBgFragment.CloseListener closeListener) {
        super(fm, behavior);

        // The count is captured once, so later changes to the banner list do not change the page
        // count.
        this.count = banners.size();

        for (NewBannerBean banner : banners) {
            fragments.add(NewBgFragment.newInstance(banner, closeListener));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
