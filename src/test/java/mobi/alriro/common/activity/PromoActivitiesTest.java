/*
 * Checks that each promo screen finishes, one through its close button and one through the back
 * key.
 */
package mobi.alriro.common.activity;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.miviren.collagemaker.R;

/** The promo screens open and close. */
@RunWith(RobolectricTestRunner.class)
public class PromoActivitiesTest {

    @Test
    public void cutoutPromoClosesOnItsButton() {
        CutoutADActivity promo = Robolectric.buildActivity(CutoutADActivity.class).setup().get();
        promo.findViewById(R.id.ad_cutout_close).performClick();
        // isFinishing turns true as soon as finish is called; no further lifecycle steps are
        // needed.
        assertTrue(promo.isFinishing());
    }

    @Test
    public void slideshowPromoClosesOnBack() {
        FotoPlayADActivity promo = Robolectric.buildActivity(FotoPlayADActivity.class).setup().get();
        promo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(promo.isFinishing());
    }
}
