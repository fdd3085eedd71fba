/*
 * A Robolectric test of FrameAdapter with a local free frame and a remote pro frame, both built
 * from JSON. A listener records the adapter's callbacks as strings in events, so the test checks
 * both which calls happen and in what order. Before each test, ShopFixtures resets shared state
 * and starts a MockWebServer, and tearDown shuts that server down.
 */
package app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.module_shop.shop.ShopFixtures;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.main.IdRes;
import app.frame.listener.FrameSelectListener;
import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.bean.NewFrameItemBean;
import okhttp3.mockwebserver.MockWebServer;

/** The frame list's rule: pro frames lock unless subscribed; a remote frame is downloaded before it is chosen. */
@RunWith(RobolectricTestRunner.class)
public class FrameAdapterTest {

    private MockWebServer server;
    /**
     * Entries are appended in callback order, and the list is cleared between the local and remote
     * halves of the test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShopFixtures.reset();
        server = ShopFixtures.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static NewFrameItemBean frame(String json) {
        NewFrameItemBean frame = new Gson().fromJson(json, NewFrameItemBean.class);
        // Fills the bean's sample data after Gson parsing, before the adapter binds it.
        frame.initFrameSample();
        return frame;
    }

    private FrameAdapter.FrameViewHolder bind(FrameAdapter adapter, int position) {
        // Creates and binds a holder by hand, as RecyclerView would, using a throwaway FrameLayout
        // as the parent.
        FrameAdapter.FrameViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void proFramesLockAndRemoteFramesDownloadFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameAdapter adapter = new FrameAdapter(host, Arrays.asList(
                frame("{\"id\":1,\"pro\":false,\"local\":true}"),
                frame("{\"id\":3,\"pro\":true,\"local\":false}")));
        adapter.setListener(new FrameSelectListener() {
            @Override
            public void onFrameSelected(NewFrameItemBean frame, int pos) {
                events.add("selected " + frame.getId());
            }

            @Override
            public void setProLocked(boolean locked) {
                events.add("locked " + locked);
            }
        });

        FrameAdapter.FrameViewHolder local = bind(adapter, 0);
        // The local frame's thumbnail must be decoded into a bitmap on bind, not left empty.
        assertNotNull(((BitmapDrawable) ((ImageView) local.itemView.findViewById(IdRes.frameImage)).getDrawable()).getBitmap());
        local.itemView.performClick();
        // Tapping a free local frame first reports the lock as off and then reports the selection.
        assertEquals(Arrays.asList("locked false", "selected 1"), events);

        events.clear();
        bind(adapter, 1).itemView.performClick();
        // The remote frame reports nothing synchronously, because it has to be downloaded before
        // it is chosen.
        assertTrue(events.isEmpty());
        ShopFixtures.waitFor(() -> !events.isEmpty());
        // By the time the first callback arrives, the frame's file is stored in FRAME_DIR under
        // the folder for id 3.
        assertTrue(AppPaths.exists(AppPaths.FRAME_DIR, "3/1.png"));
        // The order is reversed from the local case: the selection comes first, then the lock is
        // set because frame 3 is pro.
        assertEquals(Arrays.asList("selected 3", "locked true"), events);
    }
}
