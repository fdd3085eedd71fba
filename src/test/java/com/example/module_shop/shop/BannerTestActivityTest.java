/*
 * Robolectric tests of BannerTestActivity, the material detail page, each opened with the intent a
 * shop row sends. ShopFixtures.bean builds an item from a type, a name and pro and ad flags, and
 * the mock server from ShopFixtures.startServer answers the page's requests. Each test first waits
 * until one of the item's files is on disk and the download has ended. It then covers one path:
 * pro goes to the subscription screen, ad unlocks after a rewarded watch, and free downloads then
 * returns a use result.
 */
package com.example.module_shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.activity.BannerTestActivity;

import lib.base.common.core.service.storage.AppPaths;
import lib.shop.res.R;
import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import okhttp3.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The material detail page's pro, rewarded-ad, download and use paths. */
@RunWith(RobolectricTestRunner.class)
public class BannerTestActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        ShopFixtures.reset();
        server = ShopFixtures.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Started as a shop row starts it. */
    private static BannerTestActivity open(NewBannerBean bean) {
        Intent intent = new Intent().putExtra("list", bean).putExtra("position", 2).putExtra("isFinish", false);
        return Robolectric.buildActivity(BannerTestActivity.class, intent).setup().get();
    }

    /** The download's end comes after its last file is unpacked: the page refreshes and shows its grid. */
    private static void downloadEnds(BannerTestActivity detail) throws InterruptedException {
        ShopFixtures.waitFor(() -> ((RecyclerView) detail.findViewById(R.id.sticker_list)).getAdapter() != null);
    }

    private static String status(BannerTestActivity detail) {
        return ((TextView) detail.findViewById(R.id.status_text)).getText().toString();
    }

    @Test
    public void aProItemShowsThePro() throws Exception {
        BannerTestActivity detail = open(ShopFixtures.bean("sticker", "gold", true, false));
        // Even a pro item is fetched: the page waits for file 3.png of the gold set.
        ShopFixtures.waitFor(() -> AppPaths.exists("/.stickers/", "gold/3.png"));
        downloadEnds(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pro_view).getVisibility());
        // A pro item offers only the subscription, with no rewarded-ad button.
        assertEquals(View.GONE, detail.findViewById(R.id.reward_button).getVisibility());
        detail.findViewById(R.id.pro_view).performClick();
        // Tapping the pro badge starts the subscription activity, checked here by its class name.
        assertEquals("xyz.miviren.collagemaker.SubActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdItemUnlocksAfterTheRewardedWatch() throws Exception {
        BannerTestActivity detail = open(ShopFixtures.bean("bg", "sea", false, true));
        ShopFixtures.waitFor(() -> AppPaths.exists("/.newbackgroud/", "sea/3.png"));
        downloadEnds(detail);
        List<String> paths = new ArrayList<>();
        // Drains every recorded request in order, so the check does not depend on which request
        // fetched the zip.
        for (int i = server.getRequestCount(); i > 0; i--) paths.add(server.takeRequest().getPath());
        // The zip path joins the item type and icon name, so bg and sea give
        // /fotocollage/bg/resource/sea.zip.
        assertTrue(paths.toString(), paths.contains("/fotocollage/bg/resource/sea.zip"));
        assertEquals("Watch ad", status(detail));
        detail.findViewById(R.id.action_button).performClick();
        Intent adIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardedActivity.class.getName(), adIntent.getComponent().getClassName());

        // Robolectric records the started intent without launching it, so the rewarded activity is
        // built by hand from that same intent.
        RewardedActivity ad = Robolectric.buildActivity(RewardedActivity.class, adIntent).setup().get();
        ad.findViewById(xyz.miviren.collagemaker.R.id.rewarded_watch).performClick();
        // A finished watch returns 1002. Feeding that result back through receiveResult switches
        // the page's action to Use.
        assertEquals(1002, shadowOf(ad).getResultCode());
        shadowOf(detail).receiveResult(adIntent, shadowOf(ad).getResultCode(), null);
        assertEquals("Use", status(detail));
    }

    @Test
    public void aFreeItemDownloadsThenUseReturns1006() throws Exception {
        BannerTestActivity detail = open(ShopFixtures.bean("sticker", "cats", false, false));
        ShopFixtures.waitFor(() -> AppPaths.exists("/.stickers/", "cats/3.png"));
        downloadEnds(detail);
        // Although its files are already on disk, a free item still reads Download and shows the
        // loading view until the button is pressed.
        assertEquals("Download", status(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loading_view).getVisibility());

        detail.findViewById(R.id.action_button).performClick();
        // Runs the main looper for 1100 ms so the press can complete before the label is checked.
        ShopFixtures.idle(1100);
        assertEquals("Use", status(detail));
        detail.findViewById(R.id.action_button).performClick();
        // Pressing Use returns result code 1006 and finishes the page.
        assertEquals(1006, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }
}
