/*
 * Checks the rules under the shop through static calls only: DownUtil's sort order saved in the
 * Sort preferences, StickerManager placing saved sticker sets after the fixed groups, and its pro
 * and ad locks. Each test starts from ShopFixtures.reset, so the shared lists are empty and
 * storage is granted.
 */
package com.example.module_shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.module_shop.shop.utils.DownUtil;

import java.io.File;
import java.util.List;

import app.billing.PurchaseStore;
import app.items.StickerBase;
import app.items.StickerItem;
import app.sticker.StickerManager;
import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the shop rests on: the saved material order and the pro and ad locks. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Before
    public void setUp() throws Exception {
        ShopFixtures.reset();
    }

    private static String order(String key) {
        // The stored list is comma-terminated, and an empty string when nothing was saved.
        return (String) PreferenceUtil.getValue(AppState.context, "Sort", key, "");
    }

    @Test
    public void theSortOrderKeepsWholeNamesLastSavedLast() {
        NewBannerBean cat = ShopFixtures.bean("sticker", "cat", false, false);
        NewBannerBean bobcat = ShopFixtures.bean("sticker", "bobcat", false, false);
        NewBannerBean dotted = ShopFixtures.bean("sticker", "a.b", false, false);
        DownUtil.updateSortOrder(cat);
        DownUtil.updateSortOrder(bobcat);
        DownUtil.updateSortOrder(dotted);
        DownUtil.updateSortOrder(cat);
        // Saving cat again moves it to the end instead of adding it twice, and bobcat survives
        // although it ends in cat, because removal matches whole names.
        assertEquals("bobcat,a.b,cat,", order("Sort_Sticker"));
        // axb would match a.b only if the dot were a wildcard, so this shows the dot is matched as
        // itself.
        assertFalse(DownUtil.isInSortList(ShopFixtures.bean("sticker", "axb", false, false)));

        // Backgrounds and patterns share one list; a pattern is kept as icon + "pattern".
        DownUtil.updateSortOrder(ShopFixtures.bean("pattern", "dots", false, false));
        DownUtil.updateSortOrder(ShopFixtures.bean("bg", "dots", false, false));
        assertEquals("dotspattern,dots,", order("Sort_Bg"));
        assertTrue(DownUtil.isInSortList(ShopFixtures.bean("pattern", "dots", false, false)));
        // ots is the tail of dots, so its key otspattern lies inside dotspattern, yet it is not
        // found.
        assertFalse(DownUtil.isInSortList(ShopFixtures.bean("pattern", "ots", false, false)));
    }

    @Test
    public void savedStickersComeRightAfterTheFourFixedGroups() throws Exception {
        for (String icon : new String[]{"a", "b"}) {
            HomeActivity.stickerList.add(ShopFixtures.bean("sticker", icon, false, false));
            // Creates the third image of each set, as many as the bean's number of 3; the pro set
            // locked gets none.
            File last = new File(AppPaths.getStickerPath(icon + "/3.png"));
            last.getParentFile().mkdirs();
            last.createNewFile();
        }
        HomeActivity.stickerList.add(ShopFixtures.bean("sticker", "locked", true, false));
        PreferenceUtil.putValue(AppState.context, "Sort", "Sort_Sticker", "a,b,locked,");
        StickerManager.initStickers(AppState.context);
        List<StickerBase> stickers = StickerManager.stickers;
        // Six is the four fixed groups plus a and b; locked is in the saved order but is not
        // included.
        assertEquals(6, stickers.size());
        assertEquals("b", ((StickerItem) stickers.get(4)).getBean().getIcon());
        // b was saved after a yet comes first, so the saved order is applied last-first.
        assertEquals("a", ((StickerItem) stickers.get(5)).getBean().getIcon());
    }

    @Test
    public void proAndAdLocks() {
        NewBannerBean pro = ShopFixtures.bean("sticker", "gold", true, false);
        pro.setBuyKey("gold_pack");
        assertTrue(StickerManager.isProLocked(pro));
        PurchaseStore.saveLocalBuyState(true, AppState.context, "gold_pack");
        // The lock lifts once a local purchase is stored under the bean's own buy key.
        assertFalse(StickerManager.isProLocked(pro));

        NewBannerBean ad = ShopFixtures.bean("bg", "sea", false, true);
        assertTrue(StickerManager.shouldShowAd(ad));
        StickerManager.markAdShown(ad);
        assertFalse(StickerManager.shouldShowAd(ad));
        // A font bean never shows the ad, even with its ad flag set.
        assertFalse(StickerManager.shouldShowAd(ShopFixtures.bean("font", "Title.ttf", false, true)));
    }
}
