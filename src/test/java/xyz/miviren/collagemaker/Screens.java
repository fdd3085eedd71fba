package xyz.miviren.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import midatix.github.com.base_libs.Utils.AppState;

/** Test helpers: tap a view as a user would, and start the screen an activity opened. */
public final class Screens {

    private Screens() {
    }

    /**
     * Taps a view. Robolectric's clock starts again in every test while AppState's double-tap
     * guard keeps the last tap time, so the guard is cleared first (a user's taps are far apart).
     */
    public static void tap(View view) {
        try {
            Field last = AppState.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, checked against the expected class and started with its intent. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
