/*
 * Draws the image as ImageView does and then calls drawOverlay, so a subclass overriding it paints
 * on top of the image.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that lets subclasses draw over the image.
 */
public class BaseImageView extends ImageView {

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);
    }

    /**
     * Empty by default, so the base class shows only the image.
     */
    protected void drawOverlay(Canvas canvas) {
    }
}
