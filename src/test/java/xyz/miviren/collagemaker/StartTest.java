/*
 * Drives the splash and the first home start on Robolectric's paused main looper, so time passes
 * only through idleFor. The splash must open home once its delay is up and then finish. A back
 * press must cancel that pending start. The what's-new screen must appear on the first home start
 * and not on the next.
 */
package xyz.miviren.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The splash, and what's new on the first home start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeAfterItsDelayAndFinishes() {
        Collage_StartPageActivity splash = Robolectric.buildActivity(Collage_StartPageActivity.class).setup().get();
        // After 2100 ms nothing has been started yet and the splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // A further 100 ms, 2200 ms in all, must start home. This places the delay after 2100 ms
        // and no later than 2200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screens.next(CollageHomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNoHomeLater() {
        ActivityController<Collage_StartPageActivity> splash = Robolectric.buildActivity(Collage_StartPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // The activity is torn down before time runs on. The later 2000 ms idle reaches 3000 ms in
        // all, past the 2200 ms at which home would otherwise have opened.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void whatsNewShowsTwoStepsOnTheFirstHomeStartOnly() {
        Robolectric.buildActivity(CollageHomeActivity.class).setup();
        // Screens.next fails unless the next started activity is VersionUpdataActivity.
        VersionUpdataActivity news = Screens.next(VersionUpdataActivity.class);
        // The first tap moves to the second step, titled add_music, and the screen stays open.
        // Only the second tap finishes it.
        Screens.tap(news.updateButton);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_music),
                ((TextView) news.findViewById(R.id.updata_title)).getText().toString());
        assertFalse(news.isFinishing());
        Screens.tap(news.updateButton);
        assertTrue(news.isFinishing());

        // A second home start in the same test opens nothing, so what has been shown is remembered
        // across starts.
        Robolectric.buildActivity(CollageHomeActivity.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
