/*
 * Receives a frame preview URL from OkHttpHelper and, unless the adapter's activity is gone,
 * preloads it with Glide through a CachingLoadListener that caches the URL and rebinds the stored
 * position.
 */
package app.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewFrameItemBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.tools.ToastErrorListener;

class ImageUrlCallback extends ToastErrorListener {
    final FrameAdapter frameAdapter;
    final NewFrameItemBean frame;
    final int position;

    ImageUrlCallback(FrameAdapter frameAdapter, NewFrameItemBean frame, int position) {
        this.frameAdapter = frameAdapter;
        this.frame = frame;
        this.position = position;
    }

    @Override
    public void onGetUrl(String url) {
        // The adapter context must be an Activity; a destroyed one is skipped because Glide
        // rejects loads started for it.
        if (AppState.isDestroyed((Activity) this.frameAdapter.context)) {
            return;
        }
        RequestBuilder<Drawable> shared = Glide.with(this.frameAdapter.context).load(url);
        shared.listener(new CachingLoadListener(this, url));
        shared.preload();
    }
}
