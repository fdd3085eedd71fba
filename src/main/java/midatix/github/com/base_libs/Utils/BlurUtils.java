/*
 * Blurs a bitmap by copying its ARGB pixels into an int array and running three pairs of box
 * passes, each pair row-wise then column-wise, before writing the pixels back. Two arrays take
 * turns as source and destination. boxBlur keeps a running sum per channel over a window of 2r+1
 * samples, and clamp repeats the edge pixels past either end.
 */
package midatix.github.com.base_libs.Utils;

import android.graphics.Bitmap;

/**
 * The app's one blur: three box-blur passes, close to a Gaussian of the given radius.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Blurs source by radius pixels; with canReuseInBitmap a mutable source is blurred in place,
     * otherwise a copy is.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // A copy is taken as a mutable ARGB_8888 bitmap, so the later setPixels call can write to
        // it.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred, which may still be a fresh copy of
        // source.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each horizontal pass writes buffer from pixels and each vertical pass writes pixels
        // back, so pixels holds the final image after the loop.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One running-sum pass along rows (horizontal) or columns, clamped at the edges. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // Clamped indices always supply exactly window samples, so dividing by window is a true
        // mean: with r=1 each output is a third of three samples.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, red = 0, g = 0, b = 0;
            // Seeds the sum for position 0. With r=2 it adds p0 three times, then p1 and p2.
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the mean first, then slides the window by adding sample i+r+1 and
                // dropping i-r. Integer division rounds down.
                out[start + i * step] = (a / window) << 24 | (red / window) << 16 | (g / window) << 8 | b / window;
                int add = in[start + clamp(i + r + 1, length) * step];
                int remove = in[start + clamp(i - r, length) * step];
                // Alpha uses >>> because a set top bit makes the packed int negative.
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : Math.min(i, length - 1);
    }
}
