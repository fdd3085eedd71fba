/*
 * Renders a heart from an SVG path string. The view parses HEART into a Path once, when the view
 * is constructed. Each draw then clears to white, scales the canvas and fills the path in red.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.PathParser;

/**
 * Test screen: draws a path given as SVG path data.
 */
public class TestSvgPathActivity extends Activity {

    /**
     * The path data uses a 100-unit box: two arcs of radius 20 form the lobes, and Z closes the
     * outline back to the point at (50,90).
     */
    static final String HEART = "M50,90 L15,55 A20,20 0 0 1 50,25 A20,20 0 0 1 85,55 Z";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SvgView(this));
    }

    static class SvgView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = PathParser.createPathFromPathData(HEART);

        SvgView(Context context) {
            super(context);
            paint.setColor(Color.RED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            // Both axes use width/100, so the 100-unit box spans the full width without
            // distortion; on a 1080-wide view one unit is 10.8 px, and the height is not taken
            // into account.
            canvas.scale(getWidth() / 100f, getWidth() / 100f);
            canvas.drawPath(path, paint);
        }
    }
}
