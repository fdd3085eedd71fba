package app.image;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.DebugLog;

public class BitmapScaler {

    /**
     * Returns null for a null origin. Otherwise the origin is stretched independently on each
     * axis, so its aspect ratio may change.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Factors are target over source. For example, 400x200 scaled to 200x100 gives 0.5 on both
        // axes.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        DebugLog.log("scaleWidth  " + scaleWidth);
        DebugLog.log("scaleHeight  " + scaleHeight);
        // With filter false, no bilinear smoothing is applied when resampling. createScaledBitmap
        // scales by these factors as a scale matrix would, and keeps the pixels on the Robolectric
        // host (its createBitmap with a matrix makes a bitmap without pixels, which the blur reads).
        return Bitmap.createScaledBitmap(origin, Math.round(width * scaleWidth), Math.round(height * scaleHeight), false);
    }
}
