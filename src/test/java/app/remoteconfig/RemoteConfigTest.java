/*
 * Two Robolectric tests of RemoteConfig.reloadOnlineResources, which fills HomeActivity's static
 * lists and maps from catalogue JSON. The first runs with nothing downloaded and checks the counts
 * produced by the bundled assets. The second downloads a zip holding one catalogue through
 * OkHttpHelper from a MockWebServer, reloads, and checks that the downloaded file replaces that
 * asset's content.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.OkHttpHelper;
import app.tools.ToastErrorListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midatix.github.com.base_libs.activity.ads.HomeActivity;

/** Offline, the catalogues load from the shipped assets into home's lists. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void offlineTheCataloguesLoadFromTheAssets() {
        // info is set to envalue before every reload, and the expected names below depend on it.
        HomeActivity.info = HomeActivity.envalue;
        RemoteConfig.reloadOnlineResources();

        // These counts mirror the shipped asset files, so they change whenever those assets
        // change.
        assertEquals(5, HomeActivity.languageMaps.size());
        assertEquals(2, HomeActivity.stickerList.size());
        assertEquals("Cute", HomeActivity.stickerList.get(0).getItemName());
        assertEquals(2, HomeActivity.bgList.size());
        assertEquals(4, HomeActivity.allList.size());
        assertEquals(1, HomeActivity.brushStickerList.size());
        assertEquals(2, HomeActivity.fontList.size());
        assertEquals("DejaVu Sans", HomeActivity.fontMaps.get("DejaVuSans"));
        assertEquals(2, HomeActivity.homeList.size());
        // With nothing downloaded, frame samples stay relative asset paths such as frame/1.png.
        assertEquals("frame/1.png", HomeActivity.frameList.get(0).getFrameBeans().get(0).getSample());
        assertEquals(3, RemoteConfig.loadThemeItems().size());
    }

    @Test
    public void aDownloadedCatalogueWinsOverTheAsset() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Builds an in-memory zip with a single shop_language.json entry, whose only key maps cute
        // to the English name Sweet.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("shop_language.json"));
            zip.write("[{\"key\": \"cute\", \"en\": \"Sweet\"}]".getBytes("UTF-8"));
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        server.start();
        // Counted down by onDownloaded; the test fails at the final assertion if this never
        // reaches zero.
        CountDownLatch done = new CountDownLatch(1);
        OkHttpHelper.getInstance(null).setListener(new ToastErrorListener() {
            @Override
            public void onDownloaded() {
                done.countDown();
            }
        }).downloadZip(server.url("/shop_2").toString());
        // The callback comes through the main looper once the download thread has unpacked the zip.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            // Each pass waits up to 50 ms for the latch and then runs the queued main-looper
            // tasks. With 100 passes, the wait is capped at about 5 s.
            done.await(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        assertEquals(0, done.getCount());

        HomeActivity.info = HomeActivity.envalue;
        RemoteConfig.reloadOnlineResources();
        // The downloaded language file holds one entry where the asset gave five, so the download
        // replaces the asset rather than merging into it.
        assertEquals(1, HomeActivity.languageMaps.size());
        // The first sticker's name now comes from the downloaded translation: Sweet instead of
        // Cute.
        assertEquals("Sweet", HomeActivity.stickerList.get(0).getItemName());
    }
}
