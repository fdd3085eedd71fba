package app.tools;

import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/**
 * Callbacks of a download (OkHttpHelper); a failed download shows a toast unless overridden.
 */
public class ToastErrorListener {

    public void onDownloaded() {
    }

    public void onDownloadError() {
        Toast.makeText(AppState.context, R.string.download_error, Toast.LENGTH_SHORT).show();
    }

    /** The loadable address of a remote file. */
    public void onGetUrl(String url) {
    }
}
