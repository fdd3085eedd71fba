package app.tools;

import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/**
 * Callbacks of a download or URL request. Every callback does nothing by default except a download
 * error, which shows a toast.
 */
public class ToastErrorListener {

    public void onGetUrl(String url) {
    }

    public void onDownloaded() {
    }

    public void onDownloadError() {
        Toast.makeText(AppState.context, R.string.shop_download_error, Toast.LENGTH_SHORT).show();
    }

    public void onDownloadFailure() {
    }

    public void onDownloadProgress(int progress, int total) {
    }

    public void onPaused() {
    }
}
