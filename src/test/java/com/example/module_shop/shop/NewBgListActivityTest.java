/*
 * A Robolectric test of NewBgListActivity, which reads its pages from the static
 * BannerItemAdapterNew.bannerList and opens at key_position. It checks the starting page and that
 * the third page shows its banner name. It also checks that a drag down the full height of
 * DragView closes the activity, but only after a delay. touch builds each MotionEvent at the
 * current uptime and dispatches it straight to the view.
 */
package com.example.module_shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.module_shop.R;
import com.example.module_shop.shop.activity.DragView;
import com.example.module_shop.shop.activity.NewBgListActivity;
import com.example.module_shop.shop.activity.NewBgPagerAdapter;
import com.example.module_shop.shop.adapter.BannerItemAdapterNew;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.bean.NewBannerBean;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The background pager pages through the banners and closes on a downward drag. */
@RunWith(RobolectricTestRunner.class)
public class NewBgListActivityTest {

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

    private static void touch(DragView view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void pagesAndClosesOnADownwardDrag() {
        List<NewBannerBean> banners = new ArrayList<>();
        for (String icon : new String[]{"sky", "sea", "sand"}) banners.add(ShopFixtures.bean("bg", icon, false, false));
        // The list is static, so it must be set before the activity is built.
        BannerItemAdapterNew.bannerList = banners;
        NewBgListActivity pager = Robolectric.buildActivity(NewBgListActivity.class,
                new Intent().putExtra("key_position", 1)).setup().get();
        // Runs the main-looper work the pager posts while it is set up.
        ShopFixtures.idle(500);

        ViewPager viewPager = pager.findViewById(R.id.bg_view_pager);
        assertEquals(1, viewPager.getCurrentItem());
        // Jumps without animation so page 2 is current at once.
        viewPager.setCurrentItem(2, false);
        ShopFixtures.idle(100);
        assertEquals(3, viewPager.getAdapter().getCount());
        // The third page's name is its icon name plus " set", so sand gives "sand set".
        TextView name = ((NewBgPagerAdapter) viewPager.getAdapter()).getItem(2).getView().findViewById(R.id.bg_name);
        assertEquals("sand set", name.getText().toString());

        DragView drag = pager.findViewById(R.id.drag_view);
        touch(drag, MotionEvent.ACTION_DOWN, 5);
        // The pointer moves from y = 5 to the view's full measured height, a downward drag across
        // nearly the whole view.
        touch(drag, MotionEvent.ACTION_MOVE, drag.getMeasuredHeight());
        touch(drag, MotionEvent.ACTION_UP, drag.getMeasuredHeight());
        // Finishing is not immediate; it happens only once the looper has idled for 1000 ms.
        assertFalse(pager.isFinishing());
        ShopFixtures.idle(1000);
        assertTrue(pager.isFinishing());
    }
}
