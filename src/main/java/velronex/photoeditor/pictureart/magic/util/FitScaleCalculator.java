package velronex.photoeditor.pictureart.magic.util;

/**
 * The smallest scale a renderer lets its bitmap shrink to: the longer side stays at least 100 px.
 */
public final class FitScaleCalculator {
    private FitScaleCalculator() {
    }

    public static float calculate(int width, int height) {
        return 100f / Math.max(1, Math.max(width, height));
    }
}
