/*
 * Animates a twinkling night sky. Each onDraw fills a dark blue background, draws 30 yellow
 * five-pointed stars at random positions, sizes and opacities, and schedules another draw half a
 * second later. Star outlines come from the static star helper. The view's Random and Paint are
 * reused across frames, so each frame is a new random scatter rather than the same stars changing
 * brightness.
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

import java.util.Random;

/**
 * Test screen: a night sky of five-pointed stars that twinkle.
 */
public class TestStarsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new StarsView(this));
    }

    static class StarsView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random random = new Random();

        StarsView(Context context) {
            super(context);
            paint.setColor(Color.YELLOW);
        }

        static Path star(float cx, float cy, float radius) {
            Path path = new Path();
            // Ten vertices alternate between outer points (even i) and inner notches; each step
            // turns π/5 (36°), starting at -π/2 so the first point faces straight up.
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                // The inner radius is the outer radius divided by 2.5, so radius 20 puts the
                // notches at 8.
                float r = i % 2 == 0 ? radius : radius / 2.5f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            return path;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(10, 10, 40));
            for (int i = 0; i < 30; i++) {
                // The alpha ranges from 100 to 255 inclusive, because nextInt(156) gives 0 to 155.
                paint.setAlpha(100 + random.nextInt(156));
                // The max(1, …) keeps nextInt's bound positive while the width or height is still
                // 0 before layout; the radius ranges from 8 to 23.
                canvas.drawPath(star(random.nextInt(Math.max(1, getWidth())),
                        random.nextInt(Math.max(1, getHeight())), 8 + random.nextInt(16)), paint);
            }
            // Posting a new draw from inside onDraw keeps the loop running for as long as the view
            // is drawn, about twice a second.
            postInvalidateDelayed(500);
        }
    }
}
