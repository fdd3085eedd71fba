/*
 * Runs BrushStickerActivity2 under Robolectric against ShopFixtures' mock web server, with three
 * brush banners in HomeActivity.brushStickerList: hearts, cute and gold, which the tests use as
 * the free, ad and pro pages. setUp clears the static selection state in StickerSelection,
 * StickerState, the fragment cache and the page index, because these statics live on from one test
 * to the next. Pages download their banner before they show stickers. page waits for the visible
 * page to finish downloading, and downloadsEnd waits for every page to finish, so tab switches and
 * adds never drop a page mid-download. Each test then drives a tab, button or sticker click and
 * checks the toast, selection state or next started activity.
 */
package mobi.alriro.newsticker.brushsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.module_shop.shop.ShopFixtures;
import com.example.module_shop.shop.utils.DownUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerRes;
import mobi.alriro.newsticker.sticker.StickerSelection;
import mobi.alriro.newsticker.sticker.StickerState;
import okhttp3.mockwebserver.MockWebServer;
import sticker.module.res.R;

/** The brush-sticker picker over a catalogue of a free, an ad and a pro brush banner. */
@RunWith(RobolectricTestRunner.class)
public class BrushStickerActivity2Test {

    /**
     * A fresh server is started for each test and shut down in tearDown.
     */
    private MockWebServer server;
    /**
     * Kept so tests can check hearts, the free banner, in DownUtil's sort list.
     */
    private NewBannerBean hearts;

    @Before
    public void setUp() throws Exception {
        ShopFixtures.reset();
        server = ShopFixtures.startServer();
        hearts = ShopFixtures.bean("brush_sticker", "hearts", false, false);
        // The static banner list outlives each test, so it is emptied before the three banners are
        // added in tab order.
        HomeActivity.brushStickerList.clear();
        HomeActivity.brushStickerList.add(hearts);
        HomeActivity.brushStickerList.add(ShopFixtures.bean("brush_sticker", "cute", false, true));
        HomeActivity.brushStickerList.add(ShopFixtures.bean("brush_sticker", "gold", true, false));
        StickerSelection.ids.clear();
        StickerSelection.stickers.clear();
        StickerState.selectedIds.clear();
        StickerState.selectedStickers.clear();
        // Cleared so no fragment picks up a selection left from an earlier test.
        BrushStickerFragment.selectionCache = null;
        // Reset so each picker opens on the first tab.
        BrushStickerActivity2.currentPageIndex = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * setup() runs create through resume, so fragments and tabs exist when this returns.
     */
    private static BrushStickerActivity2 open(Intent intent) {
        return Robolectric.buildActivity(BrushStickerActivity2.class, intent).setup().get();
    }

    /** The shown page, once its banner is downloaded. */
    private static View page(BrushStickerActivity2 picker) throws Exception {
        // A one-element array lets the polling lambda pass the found view back out.
        final View[] shown = new View[1];
        ShopFixtures.waitFor(() -> {
            for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                // The shown page is the resumed fragment whose download label has gone.
                if (f.isResumed() && f.getView() != null
                        && f.getView().findViewById(R.id.tv_downloding).getVisibility() == View.GONE) {
                    shown[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        // After the wait, a short idle lets queued work on the page run before the caller inspects
        // it.
        ShopFixtures.idle(100);
        return shown[0];
    }

    /**
     * Adding or a tab switch removes pages; a page removed while its banner downloads gets the
     * callback without a context. Waits until every page's download has ended.
     */
    private static void downloadsEnd(BrushStickerActivity2 picker) throws Exception {
        ShopFixtures.waitFor(() -> {
            for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                // Any page still showing its download label keeps the wait going.
                if (f.getView() != null && f.getView().findViewById(R.id.tv_downloding).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void tapSticker(View page, int index) {
        RecyclerView grid = page.findViewById(R.id.rv_sticker);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // index must be on screen.
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void thePickerPagesThroughTheBannerGroups() throws Exception {
        BrushStickerActivity2 picker = open(new Intent());
        // The tab strip's first child holds one view per banner, in list order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tl_2)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("cute set", ((TextView) tabs.getChildAt(1)).getText().toString());

        // All downloads end first, so switching tabs never removes a page mid-download.
        downloadsEnd(picker);
        tabs.getChildAt(2).performClick();
        // Clicking the third tab turns the pager to index 2, the gold banner.
        assertEquals(2, ((ViewPager) picker.findViewById(R.id.viewpager)).getCurrentItem());
        View pro = page(picker);
        // The pro page shows layout_pro, and tapping it starts the subscription screen instead of
        // adding the banner.
        assertEquals(View.VISIBLE, pro.findViewById(R.id.layout_pro).getVisibility());
        pro.findViewById(R.id.layout_pro).performClick();
        assertEquals("xyz.miviren.collagemaker.SubActivity",
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFreePageIsAddedThenItsStickerEndsInStickerState() throws Exception {
        BrushStickerActivity2 picker = open(new Intent());
        View free = page(picker);
        // Before hearts is added, its page covers the stickers with ll_loading and offers a free
        // add.
        assertEquals(View.VISIBLE, free.findViewById(R.id.ll_loading).getVisibility());
        assertEquals("Add free", ((TextView) free.findViewById(R.id.tv_status)).getText().toString());
        downloadsEnd(picker);
        free.findViewById(R.id.banner_container).performClick();
        // The wait of 1100 gives the add time to finish, and then hearts is in DownUtil's sort
        // list.
        ShopFixtures.idle(1100);
        assertTrue(DownUtil.isInSortList(hearts));

        downloadsEnd(picker);
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.tl_2)).getChildAt(0)).getChildAt(0).performClick();
        free = page(picker);
        assertEquals(View.GONE, free.findViewById(R.id.ll_loading).getVisibility());
        // The sticker at position 1 is hearts/2.png, so ids count from 1 while positions count
        // from 0.
        tapSticker(free, 1);
        assertEquals("hearts/2.png", StickerState.selectedIds.get(0));
        assertEquals(1, StickerState.selectedIds.size());
        // One tap both hands the choice to StickerState and closes the picker into
        // AddStickerActivity.
        assertTrue(picker.isFinishing());
        assertEquals(AddStickerActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickersAreChosenUpToTwenty() throws Exception {
        // Puts hearts in the sort list up front, so its page opens already added.
        DownUtil.updateSortOrder(hearts);
        // Nineteen earlier picks leave room for exactly one more under the limit of 20.
        for (int i = 0; i < 19; i++) {
            StickerState.selectedIds.add("old/" + i);
            StickerState.selectedStickers.put("old/" + i, new StickerRes("old/" + i, "old/" + i));
        }
        AddStickerActivity chosen = Robolectric.buildActivity(AddStickerActivity.class).setup().get();
        // The more button starts the picker with an intent that marks it as opened from
        // AddStickerActivity. That intent is replayed here.
        chosen.findViewById(R.id.add_sticker_more).performClick();
        Intent reopen = shadowOf(chosen).getNextStartedActivity();
        BrushStickerActivity2 picker = open(reopen);
        tapSticker(page(picker), 0);
        // 19 earlier picks plus this tap make 20.
        assertEquals(20, StickerState.selectedIds.size());
        assertTrue(picker.isFinishing());

        // A second reopen with 20 already chosen tests the limit.
        chosen.findViewById(R.id.add_sticker_more).performClick();
        picker = open(shadowOf(chosen).getNextStartedActivity());
        View reopened = page(picker);
        // The sticker handed over before is no longer marked as chosen.
        assertEquals(View.INVISIBLE, ((RecyclerView) reopened.findViewById(R.id.rv_sticker))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.brush_sticker_selected).getVisibility());
        // A 21st tap is refused with a toast: the picker stays open and the count stays at 20.
        tapSticker(reopened, 2);
        assertEquals("You can choose up to 20 stickers", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals(20, StickerState.selectedIds.size());
    }

    @Test
    public void anAdPageUnlocksAfterTheRewardedWatch() throws Exception {
        BrushStickerActivity2 picker = open(new Intent());
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.tl_2)).getChildAt(0)).getChildAt(1).performClick();
        View ad = page(picker);
        assertEquals("Watch an ad to unlock", ((TextView) ad.findViewById(R.id.tv_status)).getText().toString());
        ad.findViewById(R.id.banner_container).performClick();
        // The wait of 300 gives the tap time to start the rewarded screen for a result.
        ShopFixtures.idle(300);
        Intent adIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(RewardedActivity.class.getName(), adIntent.getComponent().getClassName());

        RewardedActivity watch = Robolectric.buildActivity(RewardedActivity.class, adIntent).setup().get();
        watch.findViewById(xyz.miviren.collagemaker.R.id.rewarded_watch).performClick();
        // The rewarded screen's result code is handed back to the picker with the same request
        // intent.
        shadowOf(picker).receiveResult(adIntent, shadowOf(watch).getResultCode(), null);
        // After the watch, the pager stays on the ad page, now unlocked, with its stickers
        // uncovered.
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, page(picker).findViewById(R.id.ll_loading).getVisibility());
    }

    @Test
    public void addStickerActivityShowsTheChoice() {
        // One sticker already chosen should give one grid cell in AddStickerActivity.
        StickerState.selectedIds.add("hearts/1.png");
        StickerState.selectedStickers.put("hearts/1.png", new StickerRes("hearts/1.png", "hearts/1.png"));
        AddStickerActivity chosen = Robolectric.buildActivity(AddStickerActivity.class).setup().get();
        GridLayout grid = chosen.findViewById(R.id.add_sticker_grid);
        assertEquals(1, grid.getChildCount());
        // Each grid cell is tagged with its sticker id.
        assertEquals("hearts/1.png", grid.getChildAt(0).getTag());
        chosen.findViewById(R.id.add_sticker_more).performClick();
        Intent reopen = shadowOf(chosen).getNextStartedActivity();
        // Reopening from this screen copies StickerState.selectedIds into StickerSelection.ids, so
        // the picker starts from the current choice.
        assertTrue(reopen.getBooleanExtra("open_for_AddStickerActivity", false));
        assertEquals(StickerState.selectedIds, StickerSelection.ids);
    }
}
