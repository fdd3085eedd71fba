/*
 * Clips the image to a rounded rectangle before the normal ImageView drawing runs. The corner
 * radius is an eighth of the shorter side, so a 200×300 view gets 25 px corners.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        // The path is reused across draws, so it is reset and rebuilt each time to follow size
        // changes.
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is drawn inside the rounded shape.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
