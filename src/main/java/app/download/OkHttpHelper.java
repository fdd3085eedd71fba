package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.http.HttpUtil;
import app.tools.ToastErrorListener;
import app.tools.ZipUtil;
import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.DebugLog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Downloads from the app's file server. Each getInstance call is one request with its own
 * listener, whose callbacks run on the main thread.
 */
public class OkHttpHelper {

    public static final String BASE_URL = "https://cloud.appmaker.example/fotocollage/";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToastErrorListener listener = new ToastErrorListener();

    private OkHttpHelper() {
    }

    public static OkHttpHelper getInstance(Context context) {
        return new OkHttpHelper();
    }

    public OkHttpHelper setListener(ToastErrorListener listener) {
        this.listener = listener;
        return this;
    }

    /** The address of a server path; a full address stays as it is. */
    public static String toUrl(String path) {
        return path.startsWith("http") ? path : BASE_URL + path;
    }

    /** Downloads the named catalogue zip and unpacks it into the storage's json folder. */
    public void downloadZip(String name) {
        HttpUtil.enqueue2(toUrl(name + AppPaths.RESOURCE_SUFFIX), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.log("download failed " + name + " " + e);
                handler.post(listener::onDownloadError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File zip = null;
                try (InputStream in = response.body().byteStream()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    zip = File.createTempFile("download", AppPaths.RESOURCE_SUFFIX, AppState.getStorageDir());
                    try (OutputStream out = new FileOutputStream(zip)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    ZipUtil.unzip(zip.getPath(), AppState.getStorageDir() + "/json/");
                    handler.post(listener::onDownloaded);
                } catch (IOException e) {
                    DebugLog.log("download failed " + name + " " + e);
                    handler.post(listener::onDownloadError);
                } finally {
                    if (zip != null) {
                        zip.delete();
                    }
                }
            }
        });
    }

    /** Resolves a server path to a loadable address. */
    public void loadUrl(String path) {
        listener.onGetUrl(toUrl(path));
    }
}
