package app.base.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import midatix.github.com.base_libs.Utils.DebugLog;

/**
 * Releases the pictures a view holds; loads and flips the collage photos.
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

    /**
     * The picture at uri, decoded at the largest power-of-two reduction whose longer side is still
     * at least maxSide; null when it cannot be read.
     */
    public static Bitmap decode(Context context, Uri uri, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            DebugLog.log("cannot read " + uri + " " + e);
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            DebugLog.log("cannot read " + uri + " " + e);
            return null;
        }
    }
}
