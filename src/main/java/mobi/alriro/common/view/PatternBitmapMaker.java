package mobi.alriro.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.RandomBean;

/**
 * Draws a pattern background: the canvas colour, then the tile on a square grid, every other
 * row shifted by half a step and drawn with the second tile.
 */
public final class PatternBitmapMaker {

    private PatternBitmapMaker() {
    }

    /**
     * A random.width x random.height bitmap on random.color. Tiles are tile / sizeImg large and
     * their centres lie layoutSize apart; the adjust values are already in random. patternId
     * names the pattern and does not change the layout.
     */
    public static Bitmap createPattern(int patternId, Bitmap tile, Bitmap second, RandomBean random, PatternChangeBean adjust) {
        Bitmap out = Bitmap.createBitmap(random.getWidth(), random.getHeight(), Bitmap.Config.ARGB_8888);
        out.eraseColor(random.getColor());
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float w = tile.getWidth() / random.getSizeImg();
        float h = tile.getHeight() / random.getSizeImg();
        float step = Math.max(1f, random.getLayoutSize());
        int row = 0;
        for (float cy = step / 2; cy - h / 2 < out.getHeight(); cy += step, row++) {
            for (float cx = row % 2 == 0 ? step / 2 : 0; cx - w / 2 < out.getWidth(); cx += step) {
                canvas.drawBitmap(row % 2 == 0 ? tile : second, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
            }
        }
        return out;
    }
}
