/*
 * Shared helpers for the shop tests: a loopback MockWebServer whose dispatcher answers by path
 * suffix and whose URL is installed as OkHttpHelper.host, a builder for catalogue beans, a reset
 * of the static state the shop reads, and two ways to advance the main looper. Tests call reset
 * and then startServer in their setup, and shut the returned server down themselves.
 */
package com.example.module_shop.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.OkHttpHelper;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.robolectric.RuntimeEnvironment;

/** Catalogue beans and a material server on loopback for the shop tests. */
public final class ShopFixtures {

    /** 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * No instances; every member is static.
     */
    private ShopFixtures() {
    }

    /** Serves a zip of "icon/1.png".."icon/3.png" for .zip paths, font bytes for fonts, else a PNG. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                try {
                    if (path.endsWith(".zip")) {
                        // The icon is the last path segment minus the four characters of .zip.
                        // Example: /sticker/cat.zip gives cat, and a zip holding cat/1.png to
                        // cat/3.png.
                        String icon = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                        return new MockResponse().setBody(new Buffer().write(zip(icon, 3)));
                    }
                    if (path.endsWith(".ttf")) {
                        // The path is read relative to the working directory, so it resolves only
                        // when the tests run from the module root; a failed read becomes a 500
                        // response.
                        return new MockResponse().setBody(new Buffer().write(java.nio.file.Files.readAllBytes(
                                java.nio.file.Paths.get("src/main/assets/text_collage/PUSAB.otf"))));
                    }
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
                // Every other path, banner images included, gets the PNG.
                return new MockResponse().setBody(new Buffer().write(PNG));
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // The root URL, with its trailing slash, becomes the host the app's downloads use.
        OkHttpHelper.host = server.url("/").toString();
        return server;
    }

    static byte[] zip(String icon, int count) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Entries come in order 1 to count, each holding the same PNG bytes.
            for (int i = 1; i <= count; i++) {
                zip.putNextEntry(new ZipEntry(icon + "/" + i + ".png"));
                zip.write(PNG);
                zip.closeEntry();
            }
        }
        // Read only after try-with-resources has closed the ZipOutputStream, which is when the
        // archive's central directory is written; bytes taken earlier would be an incomplete zip.
        return bytes.toByteArray();
    }

    /** A catalogue bean as RemoteConfig builds it. */
    public static NewBannerBean bean(String group, String icon, boolean pro, boolean ad) {
        NewBannerBean bean = new NewBannerBean();
        bean.setGroup(group);
        bean.setIcon(icon);
        bean.setEn(icon + " set");
        bean.setBanner(icon + ".jpg");
        // Three matches the three images the server puts in each zip.
        bean.setNumber(3);
        bean.setPro(pro);
        bean.setAd(ad);
        // Called last, after group, icon and banner are set.
        bean.initBanner(group);
        return bean;
    }

    /** Storage granted and empty shop lists, and a fresh click guard (Robolectric resets the clock per test). */
    public static void reset() throws Exception {
        // Granted on the application, so every activity the tests build has storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity.allList.clear();
        HomeActivity.stickerList.clear();
        HomeActivity.bgList.clear();
        HomeActivity.fontList.clear();
        HomeActivity.info = null;
        HomeActivity.localeinfo = null;
        Field last = AppState.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is private and static, hence reflection and a null target. Half of
        // Long.MIN_VALUE leaves room for a difference such as the current time minus it to stay
        // within long range, so that difference stays large and positive for any current time up
        // to about 4.6e18.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Runs the main looper until cond holds (downloads finish on OkHttp's threads). */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Ten seconds of wall time. Each round gives OkHttp's threads 20 ms of real sleep, then
        // moves the main looper on by 20 ms so that their posted callbacks run. The condition is
        // checked first, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, with no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
