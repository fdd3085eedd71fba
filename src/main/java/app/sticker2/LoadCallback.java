/*
 * Callbacks for a loaded sticker image at an index, and for page selection.
 */
package app.sticker2;

import android.graphics.Bitmap;

public interface LoadCallback {
    void onImageLoaded(String path, Bitmap bitmap, int index);
    void onPageSelected(int index);
}
