/*
 * Shows the shop on top of HomeActivity as a ViewPager of ShopItem pages with a tab strip. The
 * intent's "status" picks the mode. A status of 0 shows four pages (all, stickers, backgrounds,
 * fonts) linked to the tabs. A positive status hides the tabs and shows one page filtered to a
 * single resource type. MyPagerAdapter builds pages lazily into the shopItems array, which
 * onResume, onActivityResult and onDestroy also use. A Lottie view appears after 300 ms unless a
 * shop click has already faded it, and leaving by the back button or key returns result code 1101
 * with the "re" flag.
 */
package com.example.module_shop.shop.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.view.tipsview.TipsView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.module_shop.R;
import com.example.module_shop.shop.adapter.ShopBarAdapter;
import com.example.module_shop.shop.adapter.ShopItem;

import lib.app.core.base.services.config.AppConfig;
import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends HomeActivity {

    private TextView titleView;

    private int status;
    private RecyclerView tabRecycler;
    private ShopBarAdapter tabAdapter;

    private MyPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Read from the "isFinish" extra and handed to every ShopItem the adapter builds.
     */
    private Boolean finishOnExit;

    private LottieAnimationView lottieView;

    /**
     * Stays true until the first fadeOutLottie call. The delayed show in onCreate checks it, so
     * the view is not made visible after a fade was requested.
     */
    private boolean animationPending = true;
    private Handler handler = new Handler();

    /**
     * Set on each page change. refreshItem uses it to pick which page to refresh.
     */
    private int currentPage;

    private void setupViewPager() {
        viewPager = this.findViewById(R.id.shop_view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;

                // Page changes push the selection back to the tab strip, while tab clicks move the
                // pager, which keeps both in step.
                tabAdapter.setSelected(position);
            }
        });

        // If any of the three static lists is empty the screen finishes before an adapter is
        // attached. pagerAdapter then stays null, which onActivityResult checks for.
        if (HomeActivity.bgList.size() == 0) {
            finish();
            return;
        }

        if (HomeActivity.stickerList.size() == 0) {
            finish();
            return;
        }

        if (HomeActivity.fontList.size() == 0) {
            finish();
            return;
        }

        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    private void initView() {

        /**
         * 返回
         */
        View back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        // Ties the press effect of the clickable area to the back icon view.
        ViewUtils.setPressEffect(back, findViewById(R.id.iv_back));

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTypeface(AppState.typeface);

        lottieView = (LottieAnimationView) findViewById(R.id.lottie_view);
    }

    public void fadeOutLottie() {

        // Only the first call animates, and later calls do nothing. The fade changes alpha only,
        // so the view stays VISIBLE at alpha 0.
        if (animationPending) {
            animationPending = false;

            AnimatorSet fade = new AnimatorSet();
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(lottieView, "alpha", 1, 0);

            fade.setDuration(300);
            fade.setInterpolator(new DecelerateInterpolator());
            fade.play(fadeOut);
            fade.start();
        }
    }

    /**
     * Returns the change flag to the caller and closes the screen.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("re", hasChanged);
        // Both the back button and the back key reach this, so the caller always sees result code
        // 1101.
        setResult(1101, intent);
        finish();
    }

    private boolean hasChanged = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_REFRESH from the edit screen carries "refresh" and "position", and position
        // defaults to -1 when missing.
        if (requestCode == editRequestCode && resultCode == BannerTestActivity.RESULT_REFRESH) {
            boolean refresh = data.getBooleanExtra("refresh", false);
            int position = data.getIntExtra("position", -1);
            // Both conditions are checked before acting, so nothing happens if the pager was never
            // set up.
            if (refresh) {
                if (pagerAdapter != null) {
                    DebugLog.log("pos:" + position);
                    // The position goes to the page the user is currently on, not to the page at
                    // that index.
                    pagerAdapter.refreshItem(position);
                }
            }
        } else if (requestCode == editRequestCode && resultCode == finishRequestCode) {
            // Here finishRequestCode is compared as a result code. The edit screen's 1006 closes
            // the shop with a fade.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (requestCode == AppState.subRequestCode && resultCode == AppState.subResultCode) {

            // allList is the HomeActivity list itself, not a copy, so the removal below changes
            // the shared data before page 0 is updated.
            List<NewBannerBean> list = allList;
            // Only a first entry whose group is "sub" is dropped. An empty list or a missing pager
            // skips the update.
            if (!list.isEmpty() && pagerAdapter != null && "sub".equals(list.get(0).getGroup())) {
                list.remove(0);
                pagerAdapter.updateItems(list);
            }
        }
    }

    /**
     * editRequestCode is matched against incoming request codes in onActivityResult.
     */
    private int editRequestCode = 1003;
    private int finishRequestCode = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shop);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }

        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            StatusBarUtils.setImmersiveStatusBar(this, true, true);
            // The top bar is padded by the status bar height so its content sits below the
            // translucent status bar.
            findViewById(R.id.top_bar).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        initView();

        // At network state -1 only the empty view shows, and the tabs, pager and delayed animation
        // are never set up.
        if (AppConfig.getNetworkState() == -1) {
            lottieView.setVisibility(View.GONE);
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            return;
        }

        // The loading animation is shown only if it is still pending 300 ms later and no shop
        // click has faded it out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animationPending && lottieView != null)
                    lottieView.setVisibility(View.VISIBLE);
            }
        }, 300);

        // Stores false under "CollageHomeShowPro" in the "Show_Pro" preferences each time the shop
        // opens with a network state other than -1.
        PreferenceUtil.putValue(AppState.context, "Show_Pro", "CollageHomeShowPro", false);

        finishOnExit = this.getIntent().getBooleanExtra("isFinish", false);
        // A status of 0 gives the four tabbed pages. Values 1 to 4 select the sticker, background,
        // font or pattern single page.
        status = this.getIntent().getIntExtra("status", 0);

        tabRecycler = (RecyclerView) findViewById(R.id.tab_recycler);

        tabRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));

        String[] titles = new String[]{
                this.getResources().getString(R.string.shop_all),
                this.getResources().getString(R.string.shop_sticker),
                this.getResources().getString(R.string.shop_background),
                this.getResources().getString(R.string.shop_font),
        };
        tabAdapter = new ShopBarAdapter(this, titles);
        tabAdapter.setOnItemClickListener(new ShopBarAdapter.onItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        tabRecycler.setAdapter(tabAdapter);

        // In single-type mode the tab strip is hidden, and instantiateItem sets the title instead.
        if (status > 0) {
            tabRecycler.setVisibility(View.GONE);
        }

        setupViewPager();
    }

    private ShopItem[] shopItems;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaching the adapter and clearing shopItems drops the activity's references to the
            // page views. Any exception here is only printed.
            if (viewPager != null) viewPager.setAdapter(null);
            pagerAdapter = null;
            shopItems = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Slot 0 is the "all" page in tabbed mode, or the only page in single-type mode. It is
        // refreshed each time the screen resumes.
        if (shopItems != null && shopItems[0] != null) {
            shopItems[0].refreshBanners();
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        public MyPagerAdapter() {

            // The array size matches getCount, 1 or 4, so each index the pager asks for has a
            // slot.
            shopItems = new ShopItem[status > 0 ? 1 : 4];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached. It stays in shopItems, so instantiateItem reattaches the
            // same ShopItem rather than building a new one.
            container.removeView(shopItems[position]);
        }

        @Override
        public int getCount() {
            return status > 0 ? 1 : 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Pages are built once per position on first request, and their data is set only then.
            if (shopItems[position] == null) {
                ShopItem item = new ShopItem(ShopActivity.this, null, finishOnExit);

                if (status > 0) {
                    // Each single-type branch turns off that type's shop tip and its preference
                    // flag, sets the title and loads the matching list.
                    if (status == 1) {
                        TipsView.disableShopTip(ResourceType.Sticker);
                        PreferenceUtil.putValue(AppState.context, "tips", "tips_shop_sticker", false);
                        titleView.setText(R.string.shop_sticker);
                        item.setData(stickerList);

                    } else if (status == 2) {
                        TipsView.disableShopTip(ResourceType.Bg);
                        PreferenceUtil.putValue(AppState.context, "tips", "tips_shop_bg", false);
                        titleView.setText(R.string.shop_background);
                        item.setData(bgList);

                    } else if (status == 3) {
                        TipsView.disableShopTip(ResourceType.Font);
                        PreferenceUtil.putValue(AppState.context, "tips", "tips_shop_text", false);
                        titleView.setText(R.string.shop_text);
                        item.setData(fontList);

                    } else if (status == 4) {
                        TipsView.disableShopTip(ResourceType.Pattern);
                        PreferenceUtil.putValue(AppState.context, "tips", "tips_shop_pattern", false);
                        titleView.setText(R.string.shop_pattern);
                        // Patterns come in bgList; patternList is never filled.
                        List<NewBannerBean> patterns = new ArrayList<>();
                        // Keeps only the beans whose group equals "pattern", in the order they
                        // appear in bgList.
                        for (NewBannerBean bean : bgList) {
                            if ("pattern".equals(bean.getGroup())) patterns.add(bean);
                        }
                        item.setData(patterns);
                    }
                } else {
                    // In tabbed mode the positions follow the tab titles' order: all, stickers,
                    // backgrounds, fonts.
                    if (position == 0) item.setData(HomeActivity.allList);
                    else if (position == 1) item.setData(HomeActivity.stickerList);
                    else if (position == 2) item.setData(HomeActivity.bgList);
                    else if (position == 3) item.setData(HomeActivity.fontList);
                    else if (position == 4) item.setData(HomeActivity.fontList);
                }

                // A click on any page fades out the Lottie view.
                item.setShopClick(new ShopItem.ShopClick() {
                    @Override
                    public void onShopClicked() {
                        fadeOutLottie();
                    }
                });
                shopItems[position] = item;
            }

            // Called each time the pager shows the position, including after destroyItem has
            // detached the view.
            container.addView(shopItems[position]);
            return shopItems[position];
        }

        public void refreshItem(int position) {
            // The slot checked is currentPage, not the position argument, which ShopItem uses
            // inside that page.
            if (shopItems[currentPage] != null) {
                shopItems[currentPage].refreshItem(position);
            }
        }

        public void updateItems(List<NewBannerBean> list) {

            // Always updates slot 0, which holds allList in tabbed mode.
            shopItems[0].updateBanners(list);
        }
    }
}
