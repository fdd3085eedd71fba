package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import midatix.github.com.diy_sticker.brush.DiyBrushView;

/**
 * The cut-out canvas: the picture fitted into the free space, and the brush view of the same
 * size over it.
 */
public class NewBrushLayout extends FrameLayout {

    /** The brush seek bar's value over this ratio is the brush radius in pixels. */
    private static final float PAINT_RATIO = 2f;

    private final ImageView imageView;
    private final DiyBrushView diyBrushView;

    public NewBrushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        diyBrushView = new DiyBrushView(context, null);
        addView(imageView);
        addView(diyBrushView);
    }

    public static float getPaintRatio() {
        return PAINT_RATIO;
    }

    public DiyBrushView getDiyBrushView() {
        return diyBrushView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Fits the picture into width x height, centred; with isPathNull nothing is brushed yet. */
    public void setupBitmap(Bitmap bitmap, int width, int height, boolean isPathNull) {
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap shown = Bitmap.createScaledBitmap(bitmap, w, h, true);
        imageView.setImageBitmap(shown);
        for (View child : new View[]{imageView, diyBrushView}) {
            child.setLayoutParams(new LayoutParams(w, h, Gravity.CENTER));
        }
        diyBrushView.setBitmap(shown, isPathNull);
    }

    public void release() {
        imageView.setImageDrawable(null);
    }
}
