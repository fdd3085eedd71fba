package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.tools.ToastErrorListener;
import app.tools.ZipUtil;
import lib.app.core.base.services.config.AppConfig;
import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one downloader of shop materials, over OkHttp. It turns a server path into its URL, and
 * fetches a material or catalogue zip, unpacked with ZipUtil into its folder, or a font file into
 * the font folder. Each getInstance call is a request of its own, so one caller's listener never
 * replaces another's. The listener is called on the main thread.
 */
public class OkHttpHelper {

    /** The material server. */
    public static String host = "https://cloud.appmaker.example/fotocollage/";

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastErrorListener listener = new ToastErrorListener();

    public static OkHttpHelper getInstance(Context context) {
        return new OkHttpHelper();
    }

    public OkHttpHelper setListener(ToastErrorListener listener) {
        this.listener = listener;
        return this;
    }

    /** Answers onGetUrl with the URL of a server path, or onDownloadError when offline, later on the main thread. */
    public void requestUrl(String path) {
        final ToastErrorListener l = listener;
        if (AppConfig.getNetworkState() == -1 || path == null) {
            mainHandler.post(l::onDownloadError);
            return;
        }
        final String url = toUrl(path);
        mainHandler.post(() -> l.onGetUrl(url));
    }

    /** The address of a server path; a full address stays as it is. */
    static String toUrl(String path) {
        return path.startsWith("http") ? path : host + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Downloads the named catalogue zip and unpacks it into the storage's json folder. */
    public void downloadZip(String name) {
        fetch(toUrl(name + AppPaths.RESOURCE_SUFFIX), tempZip(), AppState.getStorageDir() + "/json/");
    }

    /**
     * The URL comes from requestUrl, stored by the caller as the banner's download path; without
     * one, the banner's resource path on the server.
     */
    public void downloadSticker(NewBannerBean bean) {
        fetch(bean.getDownPath() != null ? bean.getDownPath() : toUrl(bean.getResPath()), tempZip(),
                AppPaths.getDir(AppPaths.STICKER_DIR).getPath());
    }

    /** A frame set by id, from the server's "newFramer_2/frame_resource/", into the frame folder. */
    public void download(String id) {
        fetch(toUrl("newFramer_2/frame_resource/" + id + AppPaths.RESOURCE_SUFFIX), tempZip(),
                AppPaths.getDir(AppPaths.FRAME_DIR).getPath());
    }

    public void downloadBg(NewBannerBean bean) {
        fetch(bean.getDownPath(), tempZip(), AppPaths.getDir(AppPaths.BACKGROUND_DIR).getPath());
    }

    public void downloadPattern(NewBannerBean bean) {
        fetch(bean.getDownPath(), tempZip(), AppPaths.getDir(AppPaths.PATTERN_DIR).getPath());
    }

    /** A font is one file on the server's "font/resource/", kept under its icon name. */
    public void downloadFont(NewBannerBean bean, Context context) {
        fetch(toUrl("font/resource/" + bean.getIcon()), new File(AppPaths.getFontPath(bean.getIcon())), null);
    }

    private static File tempZip() {
        return new File(AppState.context.getCacheDir(), "material" + System.nanoTime() + AppPaths.RESOURCE_SUFFIX);
    }

    /** Fetches url into file; with unzipDir the file is a zip, unpacked there and then deleted. */
    private void fetch(String url, final File file, final String unzipDir) {
        final ToastErrorListener l = listener;
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            mainHandler.post(l::onDownloadError);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(l::onDownloadError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final int total = (int) body.contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        int done = 0;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                        }
                        final int size = done;
                        mainHandler.post(() -> l.onDownloadProgress(size, total < 0 ? size : total));
                    }
                    if (unzipDir != null) {
                        ZipUtil.unzip(file.getPath(), unzipDir);
                        file.delete();
                    }
                    mainHandler.post(l::onDownloaded);
                } catch (IOException e) {
                    file.delete();
                    mainHandler.post(l::onDownloadError);
                }
            }
        });
    }
}
