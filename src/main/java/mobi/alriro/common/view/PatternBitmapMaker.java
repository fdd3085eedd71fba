package mobi.alriro.common.view;

import android.graphics.Bitmap;

import java.util.Arrays;

import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.RandomBean;

/**
 * Draws a pattern background: the canvas colour, then the tile on a square grid, every other
 * row shifted by half a step and laid with the second tile.
 */
public final class PatternBitmapMaker {

    private PatternBitmapMaker() {
    }

    /**
     * A random.width x random.height bitmap on random.color. Tiles are the tile's size / sizeImg
     * and their centres lie layoutSize apart; the adjust values are already in random. patternId
     * names the pattern and does not change the layout.
     */
    public static Bitmap createPattern(int patternId, Bitmap tile, Bitmap second, RandomBean random, PatternChangeBean adjust) {
        int width = random.getWidth();
        int height = random.getHeight();
        int[] out = new int[width * height];
        Arrays.fill(out, random.getColor());
        int w = Math.max(1, Math.round(tile.getWidth() / random.getSizeImg()));
        int h = Math.max(1, Math.round(tile.getHeight() / random.getSizeImg()));
        int[][] tiles = {pixels(tile, w, h), pixels(second, w, h)};
        float step = Math.max(1f, random.getLayoutSize());
        int row = 0;
        for (float cy = step / 2; cy - h / 2f < height; cy += step, row++) {
            for (float cx = row % 2 == 0 ? step / 2 : 0; cx - w / 2f < width; cx += step) {
                lay(out, width, height, tiles[row % 2], w, h, Math.round(cx - w / 2f), Math.round(cy - h / 2f));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(out, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap, int w, int h) {
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /** Lays the tile over out with its top left at (left, top), blended by the tile's alpha. */
    private static void lay(int[] out, int width, int height, int[] tile, int w, int h, int left, int top) {
        for (int y = Math.max(0, -top); y < h && top + y < height; y++) {
            for (int x = Math.max(0, -left); x < w && left + x < width; x++) {
                int src = tile[y * w + x];
                int a = src >>> 24;
                int i = (top + y) * width + left + x;
                int dst = out[i];
                int blended = Math.min(255, a + (dst >>> 24) * (255 - a) / 255) << 24;
                for (int shift = 0; shift < 24; shift += 8) {
                    blended |= (((src >> shift) & 0xff) * a + ((dst >> shift) & 0xff) * (255 - a)) / 255 << shift;
                }
                out[i] = blended;
            }
        }
    }
}
