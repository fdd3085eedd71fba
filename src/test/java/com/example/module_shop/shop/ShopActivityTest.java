/*
 * Runs ShopActivity under Robolectric against the loopback material server from ShopFixtures, with
 * the shared catalogue lists rebuilt before each test. setUp clears the static state, starts the
 * server, sets HomeActivity.info and reloads the online resources. Each test opens screens through
 * start, which records every controller so that tearDown can close them before the server stops.
 * The tests check the tab strip, the page in view, the detail a row opens, the result set on
 * leaving, the single-category mode, banner fetching and row reuse.
 */
package com.example.module_shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.module_shop.R;
import com.example.module_shop.shop.activity.BannerTestActivity;
import com.example.module_shop.shop.activity.ShopActivity;
import com.example.module_shop.shop.adapter.HomerecAdapter;

import app.remoteconfig.RemoteConfig;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The shop shows the catalogue's tabs and rows, or one category; a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * A new server per test; startServer also points OkHttpHelper.host at it, so the screens'
     * downloads reach it.
     */
    private MockWebServer server;
    /**
     * Holds every controller built by start, including the second screen in
     * aStatusShowsOneCategory, so that tearDown can close each one.
     */
    private final List<ActivityController<ShopActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Reset comes first: it sets HomeActivity.info to null, which the line after startServer
        // then replaces.
        ShopFixtures.reset();
        server = ShopFixtures.startServer();
        HomeActivity.info = HomeActivity.envalue;
        // Called last, once the server is up and info is set.
        RemoteConfig.reloadOnlineResources();
    }

    /** Closed as the system would close them, so no banner load of theirs lands in the next test. */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<ShopActivity> screen : screens) screen.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * status picks what the screen shows: in these tests 0 gives every tab, 2 the backgrounds and
     * 4 the patterns. setup takes the activity through create, start and resume, and the 500 ms of
     * main-looper time lets posted work run before any views are read.
     */
    private ShopActivity start(int status) {
        Intent intent = new Intent().putExtra("status", status).putExtra("isFinish", false);
        ActivityController<ShopActivity> screen = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        screens.add(screen);
        ShopFixtures.idle(500);
        return screen.get();
    }

    /** The list of the page in view. */
    private static RecyclerView page(ShopActivity shop) {
        ViewPager pager = shop.findViewById(R.id.shop_view_pager);
        View page = pager.getChildAt(0);
        // A ViewPager keeps neighbouring pages as children too, and their child order need not
        // follow page order, so the page in view is found by its left edge. Example: with page 3
        // current and a width of 480 px, the child whose left edge is at 1440 is taken.
        for (int i = 1; page.getLeft() != pager.getCurrentItem() * pager.getWidth(); i++) page = pager.getChildAt(i);
        return page.findViewById(R.id.recycler_view);
    }

    @Test
    public void tabsAndRowsOpenTheDetailAndBackReturnsTheFlag() {
        ShopActivity shop = start(0);
        RecyclerView tabs = shop.findViewById(R.id.tab_recycler);
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertEquals("All", ((TextView) tabs.getChildAt(0).findViewById(R.id.title_text)).getText().toString());

        RecyclerView all = page(shop);
        assertEquals(4, all.getAdapter().getItemCount());
        // The third row of the All page; its click starts the detail screen with that row's bean
        // as the list extra.
        all.getChildAt(2).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(BannerTestActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pastel", ((NewBannerBean) detail.getSerializableExtra("list")).getIcon());

        // The fourth tab is the fonts tab; the looper time lets the pager settle before page reads
        // it.
        tabs.getChildAt(3).performClick();
        ShopFixtures.idle(500);
        RecyclerView fonts = page(shop);
        assertEquals(2, fonts.getAdapter().getItemCount());
        assertEquals("DejaVu Sans", ((TextView) fonts.getChildAt(0).findViewById(R.id.title_text)).getText().toString());

        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1101, shadowOf(shop).getResultCode());
        // The default given is true, so this passes only if the screen put re as false.
        assertFalse(shadowOf(shop).getResultIntent().getBooleanExtra("re", true));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aStatusShowsOneCategory() {
        ShopActivity shop = start(2);
        assertEquals(View.GONE, shop.findViewById(R.id.tab_recycler).getVisibility());
        assertEquals("Backgrounds", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, page(shop).getAdapter().getItemCount());

        // The pattern category is taken from the backgrounds' list.
        RecyclerView patterns = page(start(4));
        assertNotNull(patterns.getAdapter());
        assertEquals(1, patterns.getAdapter().getItemCount());

        // The top bar's back reports as the back key does.
        shop.findViewById(R.id.btn_back).performClick();
        assertEquals(1101, shadowOf(shop).getResultCode());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aBannerThatFailsIsNotFetchedOverAndOver() throws Exception {
        // Kept so that every path other than a font banner is still answered by the fixture
        // server.
        Dispatcher shop = server.getDispatcher();
        AtomicInteger banners = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().startsWith("/font/banner/")) return shop.dispatch(request);
                banners.incrementAndGet();
                return new MockResponse().setResponseCode(404);
            }
        });
        // The fonts' rows, whose banners fail.
        ((RecyclerView) start(0).findViewById(R.id.tab_recycler)).getChildAt(3).performClick();
        int settled = -1;
        // Polls until the banner count is above zero and unchanged across one round of 100 ms real
        // time and 100 ms looper time, or for at most 50 rounds. settled starts at -1, so the
        // first round always runs. Example: counts of 0, 0, 2, 2 end the loop with settled at 2.
        for (int i = 0; i < 50 && (settled == 0 || settled != banners.get()); i++) {
            settled = banners.get();
            Thread.sleep(100);
            ShopFixtures.idle(100);
        }
        // A further second on both clocks; a failed banner requested again would push the count
        // past settled.
        Thread.sleep(1000);
        ShopFixtures.idle(1000);
        assertTrue(settled > 0);
        assertEquals(settled, banners.get());
    }

    @Test
    public void aRowCollapsedForNoBannerIsShownAgainWhenItsHolderIsReused() {
        ShopActivity shop = start(0);
        ((RecyclerView) shop.findViewById(R.id.tab_recycler)).getChildAt(3).performClick();
        ShopFixtures.idle(500);
        RecyclerView fonts = page(shop);
        HomerecAdapter rows = (HomerecAdapter) fonts.getAdapter();
        // The adapter flag and the bean's no-banner mark together make position 0 collapse to zero
        // width.
        rows.hideEmptyBanners = true;
        HomeActivity.fontList.get(0).setNoBanner();
        // The holder is made and bound by hand, so the same holder object is bound again to
        // position 1 without relying on RecyclerView recycling.
        HomerecAdapter.ViewHoler holder = rows.onCreateViewHolder(fonts, 0);
        rows.onBindViewHolder(holder, 0);
        assertEquals(0, holder.itemView.getLayoutParams().width);
        rows.onBindViewHolder(holder, 1);
        // Binding a bean that has a banner must set the width again rather than keep the collapsed
        // zero.
        assertNotEquals(0, holder.itemView.getLayoutParams().width);
    }
}
