package app.base.lib.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Releases the pictures a view holds; decodes pictures shipped in assets; flips the collage
 * photos.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void clear(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view != null) {
            view.setBackground(null);
        }
    }

    /** An asset picture, e.g. "music/icon/rain.webp"; null when it cannot be read. */
    public static Bitmap getImageFromAsset(Resources res, String path) {
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    // ---- collage editor ----

    /** The mirror image left to right; with recycle the source is recycled. */
    public static Bitmap flipHorizontal(Bitmap source, boolean recycle) {
        return flip(source, true, recycle);
    }

    /** The mirror image top to bottom; with recycle the source is recycled. */
    public static Bitmap flipVertical(Bitmap source, boolean recycle) {
        return flip(source, false, recycle);
    }

    private static Bitmap flip(Bitmap source, boolean horizontal, boolean recycle) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] flipped = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                flipped[y * w + x] = horizontal ? pixels[y * w + w - 1 - x] : pixels[(h - 1 - y) * w + x];
            }
        }
        if (recycle) {
            source.recycle();
        }
        return Bitmap.createBitmap(flipped, w, h, Bitmap.Config.ARGB_8888);
    }
}
