/*
 * An activity that hosts one BrushBannerFragment page per banner group in a ViewPager, with a
 * sliding tab strip whose titles come from BannerGroupManager. When a page reports a change, the
 * selection is copied into StickerState, the working selection is cleared, and the activity either
 * finishes or opens AddStickerActivity. It also handles the rewarded-ad result started by a banner
 * page, and the subscription result, by reloading groups and pages. The static currentPageIndex
 * brings back the last viewed page when the activity is created again.
 */
package mobi.alriro.newsticker.brushsticker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.BannerGroupManager;
import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.view.tablayout.SlidingTabLayout;

import com.example.module_shop.shop.utils.DownUtil;

import app.sticker.StickerManager;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.alriro.newsticker.brushsticker.adapter.BrushPagerAdapter;
import mobi.alriro.newsticker.sticker.StickerState;
import mobi.alriro.newsticker.sticker.StickerSelection;

import sticker.module.res.R;

public class BrushStickerActivity2 extends HomeActivity {
    /**
     * Static and updated on every page change, so a new instance of this activity opens on the
     * page last viewed.
     */
    public static int currentPageIndex = 0;
    /**
     * True when the intent carries "open_for_AddStickerActivity"; in that case
     * finishOrOpenAddSticker only finishes.
     */
    public boolean openForAddSticker;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private BrushPagerAdapter pagerAdapter;

    /**
     * Needs viewPager to already have its adapter, so onCreate calls it after initViewPager.
     */
    private void initrec() {
        tabLayout = findViewById(R.id.tl_2);

        tabLayout.setTabLayoutClick(new SlidingTabLayout.OnTabLayoutClickListener() {


        });
        tabLayout.setViewPager(this, viewPager, BannerGroupManager.getTitles(AppState.context));
        tabLayout.setCurrentTab(0);
    }

    /**
     * The selection is copied into StickerState before resetStickerCache clears the shared
     * collections; in the reverse order StickerState would receive empty copies.
     */
    private void initViewPager() {
        pagerAdapter = new BrushPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.setOnChangedListener(new BrushBannerFragment.StickerChangeListener() {
            @Override
            public void onChanged() {
                StickerState.selectedIds = new ArrayList<>(StickerSelection.ids);
                StickerState.selectedStickers = new HashMap<>(StickerSelection.stickers);
                resetStickerCache();
                finishOrOpenAddSticker();
            }
        });
        // The adapter is initialised before its pages are loaded and before it is attached to
        // viewPager.
        pagerAdapter.init();
        pagerAdapter.setPlaceholderCallback(new BrushBannerFragment.PlaceholderCallback() {
        });
        pagerAdapter.loadPages(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
            }
        });
    }

    /**
     * Clears the working selection. The cache is dropped first, so every flag comes back false.
     */
    public void resetStickerCache() {
        StickerSelection.ids.clear();
        StickerSelection.stickers.clear();
        BrushStickerFragment.selectionCache = null;
        BrushStickerFragment.getSelectionCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001/RESULT_REWARDED: the rewarded ad for the selected banner has been watched
        if (requestCode == 1001 && resultCode == RewardedActivity.RESULT_REWARDED) {
            // The banner that started the ad is stored in BrushBannerFragment.selectedBanner. It
            // is marked as ad-shown, moved in the sort order and added to the groups, and
            // refreshStickers then runs the sort and add calls again for the same banner.
            DebugLog.log("result activity " + BrushBannerFragment.selectedBanner.getIcon());
            StickerManager.markAdShown(BrushBannerFragment.selectedBanner);
            DownUtil.updateSortOrder(BrushBannerFragment.selectedBanner);
            BannerGroupManager.addBanner(AppState.context, BrushBannerFragment.selectedBanner);
            refreshStickers();
        } else if (requestCode == AppState.subRequestCode && resultCode == AppState.subResultCode) {
            DebugLog.logWithTag("订阅", "装扮订阅回调");
            refreshStickers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_sticker);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        openForAddSticker = getIntent().getBooleanExtra("open_for_AddStickerActivity", false);
        viewPager = findViewById(R.id.viewpager);
        initViewPager();
        initrec();
        // Restores the page from the static index after the adapter and tabs are bound.
        viewPager.setCurrentItem(currentPageIndex);
        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            StatusBarUtils.setImmersiveStatusBar(this, false, true);
            // Pads the top bar by the status bar height, so it is not drawn under the immersive
            // status bar.
            findViewById(R.id.ll_top).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * If starting AddStickerActivity throws, the exception is printed and this activity stays
     * open, but the fade-out transition is still applied.
     */
    public void finishOrOpenAddSticker() {
        if (openForAddSticker) {
            finish();
        } else {
            try {
                startActivity(new Intent(this, AddStickerActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Moves the tab strip and the pager together so they stay in step.
     */
    public void selectTab(int i) {
        tabLayout.setCurrentTab(i);
        viewPager.setCurrentItem(i);
    }

    /**
     * Records the selected banner in the sort order and groups, clears the working selection,
     * reloads the groups, then updates the tab titles and pages to match and jumps to the tab at
     * index 1.
     */
    public void refreshStickers() {
        DebugLog.log("更新");
        DownUtil.updateSortOrder(BrushBannerFragment.selectedBanner);
        BannerGroupManager.addBanner(AppState.context, BrushBannerFragment.selectedBanner);

        resetStickerCache();
        BannerGroupManager.reload(AppState.context);
        tabLayout.updateTitles(BannerGroupManager.getTitles(AppState.context));
        pagerAdapter.loadPages(this);
        selectTab(1);
    }
}
