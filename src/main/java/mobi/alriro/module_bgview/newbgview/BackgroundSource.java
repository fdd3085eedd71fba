package mobi.alriro.module_bgview.newbgview;

import android.graphics.Bitmap;

/**
 * Magic's name for the background panel's blur source: the same store as
 * BgViewHelper.sourceBitmap.
 */
public final class BackgroundSource {

    private BackgroundSource() {
    }

    public static void setBitmap(Bitmap bitmap) {
        BgViewHelper.setBitmap(bitmap);
    }
}
