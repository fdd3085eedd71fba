/*
 * Tests the text-sticker editor through TextEditorHarness: typing, confirming with OK, and each
 * panel's effect on the current StrokeTextView. OK posts the sticker on the EventBus, and the
 * harness collects it in results. The last test sends a confirmed sticker back through an
 * edit_text event to a second editor. It checks that the font, colours and alphas survive and that
 * this sticker replaces the editor's empty starting sticker.
 */
package mobi.alriro.textsticker.newText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

/** Add or edit a text sticker. */
public class AddTextActivityTest extends TextEditorHarness {

    @Test
    public void typedTextGoesBackWithOk() {
        AddTextActivity activity = start();
        type(activity, "Hello");

        click(activity, R.id.addtext_ok);

        // OK posts exactly one refresh_text_bit map.
        assertEquals(1, results.size());
        // The map carries the edited sticker under text_sticker_view.
        StrokeTextView sticker = (StrokeTextView) results.get(0).get("text_sticker_view");
        assertEquals("Hello", sticker.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextStillAnswersWithTheEmptySticker() {
        AddTextActivity activity = start();

        // OK with nothing typed still posts a sticker, with empty text.
        click(activity, R.id.addtext_ok);

        StrokeTextView sticker = (StrokeTextView) results.get(0).get("text_sticker_view");
        assertEquals("", sticker.getText().toString());
    }

    @Test
    public void eachPanelChangesTheSticker() {
        AddTextActivity activity = start();
        StrokeTextView sticker = type(activity, "hello world");

        click(activity, R.id.addtext_text);
        GridView grid = activity.findViewById(R.id.addtext_grid);
        // Grid position 1 picks the second typeface, and the sticker records both its Typeface and
        // its name.
        grid.performItemClick(null, 1, 0);
        assertSame(activity.typefaces.get(1).typeface, sticker.getTypeface());
        assertEquals(activity.typefaces.get(1).name, sticker.fontName);

        click(activity, R.id.addtext_color);
        clickItem(activity, R.id.add_text_color_list, 5);
        // textColor holds the colour resource id picked from the list, not a resolved ARGB value.
        assertEquals(R.color.Afed8cd, sticker.textColor);
        press(activity.colorView.seekBar, KeyEvent.KEYCODE_DPAD_LEFT, 10);
        // Ten left presses of a twentieth each halve full opacity: 255 × 10/20 = 127.5, stored as
        // 127.
        assertEquals(127, sticker.textAlpha);

        click(activity, R.id.addtext_color_out);
        clickItem(activity, R.id.add_text_color_list, 3);
        assertEquals(R.color.A4e4e4e, sticker.strokeColor);
        // Picking an outline colour also switches the stroke on.
        assertTrue(sticker.hasStroke);

        click(activity, R.id.addtext_color_shadow);
        clickItem(activity, R.id.add_text_color_list, 2);
        assertTrue(sticker.shadowEnabled);
        // Only the RGB part is compared: the shadow's own alpha is masked off and replaced with
        // full opacity.
        assertEquals(Color.rgb(0xbb, 0xbb, 0xbb), sticker.shadowColor & 0xffffff | 0xff000000);

        click(activity, R.id.addtext_color_text);
        // Template 11 sets the text and background colours and turns the stroke off.
        clickTemplate(activity, 11);
        assertEquals(R.color.afdfdfe, sticker.textColor);
        assertEquals(R.color.a000001, sticker.bgColor);
        assertFalse(sticker.hasStroke);

        click(activity, R.id.addtext_adjust);
        press(activity.adjustView.horizontalSeekBar, KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        // Two presses store a spacing of 10, which reaches the TextView as 10/400 = 0.025 em.
        assertEquals(10f, sticker.letterSpacing, 0f);
        assertEquals(10f / 400, sticker.getLetterSpacing(), 1e-6f);
        press(activity.adjustView.verticalSeekBar, KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        // Ten presses on the line bar give a line spacing multiplier of 1.5.
        assertEquals(1.5f, sticker.getLineSpacingMultiplier(), 1e-6f);
        click(activity, R.id.add_text_case_2);
        assertEquals("HELLO WORLD", sticker.getText().toString());
        click(activity, R.id.add_text_case_3);
        // Title case capitalises each word and leaves a trailing space.
        assertEquals("Hello World ", sticker.getText().toString());
        click(activity, R.id.alignment_rb_right);
        // Right alignment keeps the vertical centring.
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, sticker.gravity);
    }

    @Test
    public void anOpenedStickerKeepsItsFontAndColours() {
        AddTextActivity first = start();
        type(first, "Hi");
        click(first, R.id.addtext_text);
        ((GridView) first.findViewById(R.id.addtext_grid)).performItemClick(null, 1, 0);
        // The name of the second typeface, recorded to check it after reopening.
        String font = first.typefaces.get(1).name;
        click(first, R.id.addtext_color);
        // Colour position 10 gives R.color.Afe0000.
        clickItem(first, R.id.add_text_color_list, 10);
        click(first, R.id.addtext_ok);
        StrokeTextView sticker = (StrokeTextView) results.get(0).get("text_sticker_view");
        // The alphas are changed after OK, so the reopen must carry values the first editor never
        // set.
        sticker.setTextAlpha(128);
        sticker.setShadowColorAlpha(90);
        sticker.setBgAlpha(60);

        AddTextActivity second = start();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "edit_text");
        map.put("text_sticker", sticker);
        map.put("is_form_history", false);
        // The same event map the editor listens for to reopen an existing sticker, here not from
        // history.
        EventBus.getDefault().post(map);
        idle();

        // The second editor edits the very sticker object that was sent, not a copy.
        assertSame(sticker, sticker(second));
        assertEquals("Hi", ((EditText) second.findViewById(R.id.addtext_editview)).getText().toString());
        assertEquals(font, sticker.fontName);
        assertEquals(R.color.Afe0000, sticker.textColor);
        assertEquals(128, sticker.textAlpha);
        assertEquals(90, sticker.shadowAlpha);
        assertEquals(60, sticker.bgAlpha);
        assertEquals(125f, sticker.strokeWidth, 0f);
        // The panel shows text alpha 128 as an opacity of 50: 128/255 ≈ 50%.
        assertEquals(50, second.colorView.textOpacity);
        // On reopen, the sticker's font is entered at position 1 as a custom typeface.
        assertTrue(second.typefaces.get(1).isCustom);
        // The empty sticker the screen opened with gave way to the opened one.
        assertEquals(1, ((AddTextView) second.findViewById(R.id.add_text_view)).stickerContainer.getChildCount());
    }
}
