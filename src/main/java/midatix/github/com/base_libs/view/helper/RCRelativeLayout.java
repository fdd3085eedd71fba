/*
 * Clips what the layout draws for its children to a rounded rectangle whose four corner radii are
 * set one at a time; each setter stores the radius and redraws.
 */
package midatix.github.com.base_libs.view.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to a rectangle with a radius per corner (px).
 */
public class RCRelativeLayout extends RelativeLayout {

    // top left, top right, bottom right, bottom left
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopLeftRadius(int radius) {
        setRadius(0, radius);
    }

    public void setTopRightRadius(int radius) {
        setRadius(2, radius);
    }

    public void setBottomRightRadius(int radius) {
        setRadius(4, radius);
    }

    public void setBottomLeftRadius(int radius) {
        setRadius(6, radius);
    }

    /**
     * Path.addRoundRect takes an x and a y radius per corner, so both are set and the corner stays
     * circular.
     */
    private void setRadius(int index, int radius) {
        radii[index] = radius;
        radii[index + 1] = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt at each draw from the current size, and save and restore keep the
        // clip from outlasting the children's drawing.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
