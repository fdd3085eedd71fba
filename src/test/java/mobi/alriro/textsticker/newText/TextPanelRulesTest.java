/*
 * Tests for the text editor's colour panel, run through the helpers of TextEditorHarness. The
 * first test reads the template list built by TextTTTManager on its own. Each of the other tests
 * starts AddTextActivity, types "Hi" to get a StrokeTextView sticker and opens the colour panel.
 * It then taps the panel's tabs, lists and seek bars and checks the fields they leave on the
 * sticker and on the AddTextColorView.
 */
package mobi.alriro.textsticker.newText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextColorBean;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;
import mobi.alriro.textsticker.newText.mange.TextTTTManager;
import mobi.alriro.textsticker.newText.view.AddTextColorView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

/** The colour panel's rules: templates, and what each colour mode selects and changes. */
public class TextPanelRulesTest extends TextEditorHarness {

    /**
     * A bar counts as enabled when its clickArea overlay is GONE. The cast means the argument must
     * be an AddTextSeekBarView, or a ClassCastException is thrown.
     */
    private static boolean enabled(View bar) {
        return ((mobi.alriro.textsticker.newText.view.AddTextSeekBarView) bar).clickArea.getVisibility() == View.GONE;
    }

    @Test
    public void templatesComeNoneFirstThenNineOutlinedThenSixOnABackground() {
        List<TextTTTBean> beans = TextTTTManager.getInstance().buildBeanList();
        // Sixteen entries: one empty slot, nine outlined templates and six templates on a
        // background.
        assertEquals(16, beans.size());
        // The first slot holds null rather than a bean, and it is the entry that restores the
        // default look.
        assertNull(beans.get(0));
        for (int i = 1; i <= 9; i++) {
            assertTrue(beans.get(i).hasStroke);
            // -1 is what a colour field holds when it is unset; the None template puts the same
            // value back on the sticker.
            assertEquals(-1, beans.get(i).bgColor);
        }
        for (int i = 10; i <= 15; i++) {
            assertFalse(beans.get(i).hasStroke);
            assertEquals(-1, beans.get(i).strokeColor);
        }
    }

    @Test
    public void aTemplateStylesTheStickerAndNoneRestoresTheDefault() {
        AddTextActivity activity = start();
        StrokeTextView sticker = type(activity, "Hi");
        click(activity, R.id.addtext_color);

        // Template 2 falls in the outlined range 1..9. It sets text and stroke colours and also
        // moves the panel's outline opacity from its default of 70 to 49.
        clickTemplate(activity, 2);
        assertEquals(R.color.a000001, sticker.textColor);
        assertEquals(R.color.afdfdfe, sticker.strokeColor);
        assertTrue(sticker.hasStroke);
        assertEquals(-1, sticker.bgColor);
        assertEquals(49, activity.colorView.outlineOpacity);

        // Template 12 falls in the background range 10..15. Applying it turns the stroke off even
        // though the previous template had one.
        clickTemplate(activity, 12);
        assertEquals(R.color.afff410, sticker.bgColor);
        assertFalse(sticker.hasStroke);
        assertFalse(sticker.roundCorners);

        // Choosing the null slot resets the sticker to white text with no stroke, background or
        // shadow, and puts the outline opacity back to 70.
        clickTemplate(activity, 0);
        assertEquals(R.color.Affffff, sticker.textColor);
        assertEquals(-1, sticker.strokeColor);
        assertEquals(-1, sticker.bgColor);
        assertFalse(sticker.shadowEnabled);
        assertEquals(70, activity.colorView.outlineOpacity);
    }

    @Test
    public void textColoursAndGradientsShareOneSelection() {
        AddTextActivity activity = start();
        StrokeTextView sticker = type(activity, "Hi");
        AddTextColorView colors = activity.colorView;
        click(activity, R.id.addtext_color);

        clickItem(activity, R.id.add_text_color_list, 3);
        assertEquals(3, sticker.textColorIndex);
        // The second list holds gradients. Picking one turns gradient type 1 on, sets
        // textColorIndex to -1 and unmarks every plain colour, so only one choice across both
        // lists is shown as selected.
        clickItem(activity, R.id.add_text_color_list_2, 6);
        assertTrue(sticker.gradientEnabled);
        assertEquals(1, sticker.gradientType);
        assertEquals(6, sticker.gradientIndex);
        assertEquals(-1, sticker.textColorIndex);
        for (TextColorBean bean : colors.textColors) assertFalse(bean.isRound);
        // Tapping the chosen gradient again turns it.
        clickItem(activity, R.id.add_text_color_list_2, 6);
        assertEquals(2, sticker.gradientType);

        // Entry 0 of the gradient list is not a gradient. It colours each character from
        // gradientTriples[0], so the third character takes the triple's third colour, and the
        // gradient is switched off.
        clickItem(activity, R.id.add_text_color_list_2, 0);
        assertTrue(sticker.isSpan);
        assertFalse(sticker.gradientEnabled);
        assertEquals(colors.gradientTriples[0][2], sticker.charColors[2]);
    }

    @Test
    public void backgroundOutlineAndShadowModes() {
        AddTextActivity activity = start();
        StrokeTextView sticker = type(activity, "Hi");
        AddTextColorView colors = activity.colorView;
        click(activity, R.id.addtext_color);

        // In background mode the seek bar stays locked until a background colour has been chosen.
        click(activity, R.id.addtext_color_bg);
        assertFalse(enabled(colors.seekBar));
        clickItem(activity, R.id.add_text_color_list, 2);
        assertEquals(R.color.Abbbbbb, sticker.bgColor);
        assertTrue(enabled(colors.seekBar));
        press(colors.seekBar, KeyEvent.KEYCODE_DPAD_LEFT, 4);
        assertEquals(204, sticker.bgAlpha);
        // A texture takes the place of the colour.
        clickItem(activity, R.id.add_text_color_list_2, 1);
        assertFalse(sticker.useBgColor);
        assertNotNull(sticker.bgBitmap);
        assertEquals("text/bg_texture/2.jpg", sticker.bgTexturePath);
        assertFalse(colors.bgColors.get(2).isRound);

        click(activity, R.id.addtext_color_out);
        assertFalse(enabled(colors.seekBar));
        // Outline entry 0 means no outline, so the width bar stays locked. Any other entry, such
        // as 4, turns the stroke on and unlocks the bar.
        clickItem(activity, R.id.add_text_color_list, 0);
        assertFalse(sticker.hasStroke);
        assertFalse(enabled(colors.seekBar));
        clickItem(activity, R.id.add_text_color_list, 4);
        assertTrue(sticker.hasStroke);
        assertTrue(enabled(colors.seekBar));
        // A single right press takes the stroke width to 191.
        press(colors.seekBar, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        assertEquals(191f, sticker.strokeWidth, 0f);

        click(activity, R.id.addtext_color_shadow);
        // Shadow entry 5 turns the shadow on and unlocks the size bar; entry 0 turns it off and
        // locks the bar again.
        clickItem(activity, R.id.add_text_color_list, 5);
        assertTrue(sticker.shadowEnabled);
        assertTrue(enabled(colors.shadowSizeBar));
        clickItem(activity, R.id.add_text_color_list, 0);
        assertFalse(sticker.shadowEnabled);
        assertFalse(enabled(colors.shadowSizeBar));
    }
}
