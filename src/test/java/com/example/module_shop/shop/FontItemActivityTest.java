package com.example.module_shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.R;
import com.example.module_shop.shop.activity.FontItemActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: the font store page, opened as the text editor opens it, downloads a font. */
@RunWith(RobolectricTestRunner.class)
public class FontItemActivityTest {

    private MockWebServer server;
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Map<String, String> map) {
        events.add(map.get("type"));
    }

    @Before
    public void setUp() throws Exception {
        ShopFixtures.reset();
        server = ShopFixtures.startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Test
    public void aRowDownloadsItsFont() throws Exception {
        HomeActivity.fontList.add(ShopFixtures.bean("font", "Title.ttf", false, false));
        FontItemActivity page = Robolectric.buildActivity(FontItemActivity.class).setup().get();
        ShopFixtures.idle(500);

        RecyclerView list = page.findViewById(R.id.font_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        ShopFixtures.waitFor(() -> events.contains("RefreshFont"));
        File font = new File(AppPaths.getFontPath("Title.ttf"));
        assertTrue(font.length() > 0);

        // The text editor's font grid reads the same folder.
        FontManager.initFonts();
        List<FontManager.FontRes> fonts = FontManager.getInstance().resList;
        assertEquals(font.getPath(), fonts.get(fonts.size() - 1).getPath());
    }
}
