/*
 * Glide listener for preloading a remote frame preview. On success it records the sample key to
 * URL mapping in CacheDatabase and asks the adapter to rebind that row, so the next bind loads the
 * cached URL. On failure it removes the key.
 */
package app.frame;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.tools.CacheDatabase;
import midatix.github.com.base_libs.Utils.DebugLog;

class CachingLoadListener implements RequestListener<Drawable> {
    final ImageUrlCallback imageUrlCallback;
    final String url;

    CachingLoadListener(ImageUrlCallback imageUrlCallback, String url) {
        this.imageUrlCallback = imageUrlCallback;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Drops any stored URL for this sample so a later bind requests a fresh one.
        CacheDatabase.getInstance().deleteValue(this.imageUrlCallback.frame.getSample());
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        DebugLog.log("缓存成功" + this.imageUrlCallback.frame.getSample());
        CacheDatabase.getInstance().putValue(this.imageUrlCallback.frame.getSample(), this.url);
        // Rebinding the row makes onBindViewHolder find the cached URL and load it into the view.
        this.imageUrlCallback.frameAdapter.notifyItemChanged(this.imageUrlCallback.position);
        return false;
    }
}
