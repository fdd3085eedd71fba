/*
 * Opens the hidden test page, follows each of its buttons to the screen it starts, and checks that
 * the log screen shows a line written to the app logger.
 */
package mobi.alriro.common.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/** The hidden test page opens its six test screens, each of which starts. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTestActivityTest {

    @Test
    public void eachButtonOpensItsTestScreen() {
        GoogleTestActivity page = Robolectric.buildActivity(GoogleTestActivity.class).setup().get();
        // Paired by index: each button and the screen class it must start.
        int[] buttons = {R.id.testcanvas, R.id.mediaplay, R.id.teststars, R.id.testSVG, R.id.down_all, R.id.logbt};
        Class<?>[] screens = {TestCanvasActivity.class, TestMediaPlayActivity.class, TestStarsActivity.class,
                TestSvgPathActivity.class, testDownloadActivity.class, testLogActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            // Read from the page's own queue, which also removes it, so each round sees only its
            // own click.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Built and set up from the real intent, so the test fails if that screen throws while
            // starting.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void logScreenShowsTheAppLog() {
        AppState.getLogger().init();
        AppState.getLogger().log("[Test] hello log");
        testLogActivity screen = Robolectric.buildActivity(testLogActivity.class).setup().get();
        // The log screen puts a ScrollView first in its content, with the TextView holding the log
        // as the ScrollView's first child.
        ScrollView scroll = (ScrollView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("[Test] hello log"));
    }
}
