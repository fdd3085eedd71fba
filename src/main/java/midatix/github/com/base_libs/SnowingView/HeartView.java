/*
 * Draws white dots that fall down the view and start again at the top, redrawing every animation
 * frame while falling is on. Flakes are kept in view-relative units, so they scale with the view's
 * size.
 */
package midatix.github.com.base_libs.SnowingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling snow: flakes drop from the top and start again at the top when they leave the view.
 */
public class HeartView extends View {

    /**
     * Read only by startFalling, so a new count takes effect at the next start.
     */
    private int DEFAULT_SNOWFLAKE_COUNT = 40;
    private float[] flakes = new float[0];
    private boolean falling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setDEFAULT_SNOWFLAKE_COUNT(int count) {
        DEFAULT_SNOWFLAKE_COUNT = count;
    }

    public void startFalling() {
        // Three values a flake: x, y and speed.
        flakes = new float[DEFAULT_SNOWFLAKE_COUNT * 3];
        for (int i = 0; i < flakes.length; i += 3) {
            flakes[i] = random.nextFloat();
            // Starting heights are spread above the top edge, so the flakes come in at different
            // times.
            flakes[i + 1] = -random.nextFloat();
            // A speed of 0.002 to 0.008 of the view height per frame: at 0.005 a flake in a 1000
            // px view moves 5 px a frame.
            flakes[i + 2] = 0.002f + random.nextFloat() * 0.006f;
        }
        falling = true;
        postInvalidateOnAnimation();
    }

    public void stopFalling() {
        falling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After stopFalling the next frame draws nothing and posts no further frame, so the flakes
        // disappear and the loop ends.
        if (!falling) {
            return;
        }
        // A 600 px wide view gives 600 / 120 + 2 = 7 px.
        float radius = getWidth() / 120f + 2;
        for (int i = 0; i < flakes.length; i += 3) {
            flakes[i + 1] += flakes[i + 2];
            // A flake that passes the bottom starts again at the top edge and keeps its x.
            if (flakes[i + 1] > 1) {
                flakes[i + 1] = 0;
            }
            canvas.drawCircle(flakes[i] * getWidth(), flakes[i + 1] * getHeight(), radius, paint);
        }
        // Each frame asks for the next one, which keeps the loop running.
        postInvalidateOnAnimation();
    }
}
