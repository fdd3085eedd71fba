package lib.photo.base.core.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Bitmaps the background panel makes: gradients from a colour list, and the sample size that
 * decodes a picture at most a given side long.
 */
public final class BitmapLoader {

    /** Side of a gradient bitmap; the background view stretches it over the canvas. */
    public static final int GRADIENT_SIZE = 200;

    private BitmapLoader() {
    }

    /**
     * A square gradient through the comma-separated colours ("#ff0000,#0000ff"), spread evenly:
     * top to bottom for type 0, left to right for any other type.
     */
    public static Bitmap createGradient(String colorList, int type) {
        String[] parts = colorList.split(",");
        int[] colors = new int[parts.length];
        for (int i = 0; i < parts.length; i++) colors[i] = Color.parseColor(parts[i].trim());
        int size = GRADIENT_SIZE;
        int[] line = new int[size];
        for (int i = 0; i < size; i++) {
            float pos = i * (colors.length - 1) / (float) (size - 1);
            int from = Math.min((int) pos, colors.length - 2);
            line[i] = mix(colors[from], colors[from + 1], pos - from);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) pixels[y * size + x] = line[type == 0 ? y : x];
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    private static int mix(int a, int b, float t) {
        return Color.argb(Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * t),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /** The power-of-two sample size that brings the decoded bounds to at most maxSide. */
    public static int sampleSize(BitmapFactory.Options bounds, int maxSide) {
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) sample *= 2;
        return sample;
    }
}
