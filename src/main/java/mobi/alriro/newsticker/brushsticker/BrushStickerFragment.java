/*
 * The same banner-group pager and tabs as BrushStickerActivity2, embedded as a fragment, with page
 * fragments held by the child fragment manager. When a page reports a change, the selection is
 * copied into StickerState, cleared, and refreshListener.onRefresh is called, so the listener must
 * be set before any sticker is tapped. It also owns the static selectionCache, a list of flag
 * arrays that both this class and BrushStickerActivity2 reset by nulling it and calling
 * getSelectionCache. On destroy, the shared selection is cleared and the pager adapter is
 * released.
 */
package mobi.alriro.newsticker.brushsticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.BannerGroupManager;
import midatix.github.com.base_libs.view.tablayout.SlidingTabLayout;

import app.sticker.StickerManager;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.alriro.newsticker.brushsticker.adapter.BrushPagerAdapter;
import mobi.alriro.newsticker.sticker.StickerState;
import mobi.alriro.newsticker.sticker.StickerSelection;

import sticker.module.res.R;

public class BrushStickerFragment extends Fragment {
    private ViewPager viewPager;
    public Context context;
    private SlidingTabLayout tabLayout;
    private BrushPagerAdapter pagerAdapter;

    private RefreshListener refreshListener;

    PopupWindow popupWindow;
    View anchorView;

    /**
     * Kept apart from BrushStickerActivity2.currentPageIndex, so the fragment and the activity
     * each remember their own page.
     */
    public static int currentPageIndex = 0;
    /**
     * Static and shared: one boolean[200] per sticker group plus one extra, built lazily by
     * getSelectionCache.
     */
    public static ArrayList<boolean[]> selectionCache;
    /**
     * Never changed in this class, so onDestroy always does its cleanup.
     */
    private boolean cleanupOnDestroy = true;

    public interface RefreshListener {
        void onRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Builds the cache only when it is null, with one entry per sticker group plus one. For
     * example, 6 groups give 7 arrays of 200 flags, all false. The logged size is taken before any
     * entry is added, so it shows 0.
     */
    public static ArrayList<boolean[]> getSelectionCache() {
        if (selectionCache == null) {
            selectionCache = new ArrayList<>(StickerManager.getStickers(AppState.context).size() + 1);
            DebugLog.log(selectionCache.size());
            for (int i = 0; i < StickerManager.getStickers(AppState.context).size() + 1; i++) {
                if (i < 5)
                    selectionCache.add(i, new boolean[200]);
                else
                    selectionCache.add(i, new boolean[200]);
            }
        }
        return selectionCache;
    }

    private void initViewPager() {
        // Uses the child fragment manager because the pages are nested in this fragment; context
        // must already be set by onCreateView.
        pagerAdapter = new BrushPagerAdapter(getChildFragmentManager(), context);
        pagerAdapter.setOnChangedListener(new BrushBannerFragment.StickerChangeListener() {
            @Override
            public void onChanged() {
                StickerState.selectedIds = new ArrayList<>(StickerSelection.ids);
                StickerState.selectedStickers = new HashMap<>(StickerSelection.stickers);
                resetSelections();
                // Not null-checked, so a change before setRefreshListener would throw.
                refreshListener.onRefresh();
            }
        });
        pagerAdapter.init();
        pagerAdapter.setPlaceholderCallback(new BrushBannerFragment.PlaceholderCallback() {
        });
        pagerAdapter.loadPages(getActivity());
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

    private void initTabs(View contentView) {
        tabLayout = contentView.findViewById(R.id.tl_2);
        tabLayout.setTabLayoutClick(new SlidingTabLayout.OnTabLayoutClickListener() {


        });
        // Binds the tab strip to viewPager, so it must run after initViewPager has set the
        // adapter.
        tabLayout.setViewPager(context, viewPager, BannerGroupManager.getTitles(AppState.context));
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * As BrushStickerActivity2.resetStickerCache, this drops the cache first, so every flag comes
     * back false.
     */
    public void resetSelections() {
        StickerSelection.ids.clear();
        StickerSelection.stickers.clear();
        selectionCache = null;
        getSelectionCache();
    }

    /**
     * Left empty: BrushBannerFragment starts the rewarded ad through its host activity, so the
     * result goes there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored first, because initViewPager and initTabs both read it.
        context = getContext();
        View contentView = View.inflate(getContext(), R.layout.activity_pic_sticker, null);

        viewPager = contentView.findViewById(R.id.viewpager);
        initViewPager();
        initTabs(contentView);
        viewPager.setCurrentItem(currentPageIndex);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection and cache, then releases and drops the adapter; the popup
        // and anchor references are also dropped.
        if (cleanupOnDestroy) {
            resetSelections();
            pagerAdapter.release();
            pagerAdapter = null;
            if (popupWindow != null) {
                if (anchorView != null) {
                    anchorView.destroyDrawingCache();
                }
                anchorView = null;
                popupWindow = null;
            }
        }
    }
}
