/*
 * Shows a full-screen custom view that paints a white background, a red circle, a blue rectangle
 * and a thick black diagonal. Every shape is sized from the view's current width and height, so
 * the drawing rescales with the screen. The activity only installs the view; all drawing happens
 * in its onDraw.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * Test screen: draws basic shapes on a canvas.
 */
public class TestCanvasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CanvasView(this));
    }

    static class CanvasView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CanvasView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            paint.setColor(Color.RED);
            // The circle is centred at a quarter of the width and height, and its radius is an
            // eighth of the width, so on an 800-wide view the radius is 100 px.
            canvas.drawCircle(getWidth() / 4f, getHeight() / 4f, getWidth() / 8f, paint);
            paint.setColor(Color.BLUE);
            canvas.drawRect(getWidth() / 2f, getHeight() / 2f, getWidth() * 0.9f, getHeight() * 0.7f, paint);
            paint.setColor(Color.BLACK);
            // The stroke width only matters for the line, because the circle and rectangle use the
            // Paint's default fill style; the one Paint is reused, so each shape sets its colour
            // first.
            paint.setStrokeWidth(8);
            // The line runs from the bottom-left corner to the top-right corner.
            canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
        }
    }
}
