/*
 * Opens HcTestPage, drags its ruler and its crop window, and reads the values they log under the
 * CollageMaker tag.
 */
package mobi.alriro.common.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ids.ViewIds;

/** The dev page of the ruler and the 12 s crop window logs the values they report. */
@RunWith(RobolectricTestRunner.class)
public class HcTestPageTest {

    /**
     * One drag as three events dispatched to the view from x 100 at y 10: a down, a move by dx
     * after 50 ms, and an up at 100 ms.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    @Test
    public void theRulerAndTheCropWindowLogTheirValues() {
        HcTestPage page = Robolectric.buildActivity(HcTestPage.class).setup().get();
        // Idling first lets the views be laid out, since the crop drag below uses the view's
        // width.
        shadowOf(Looper.getMainLooper()).idle();
        View ruler = page.findViewById(ViewIds.rulerview);
        View crop = page.findViewById(ViewIds.musiccropview);
        assertTrue(ruler.isShown() && crop.isShown());

        // Thirty density-independent pixels to the left, converted to pixels with the screen
        // density.
        drag(ruler, -3 * 10 * ruler.getResources().getDisplayMetrics().density);
        // A fifth of the crop view's width, since 24 over 120 is 0.2.
        drag(crop, crop.getWidth() * 24f / 120f);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CollageMaker")) logged.add(item.msg);
        // The list serves as the failure message, so a miss prints every logged value.
        assertTrue(logged.toString(), logged.contains("value   = 53.0"));
        // The crop drag ran last, so its value is the last line logged.
        assertEquals("value   = 24.0", logged.get(logged.size() - 1));
    }
}
