/*
 * Runs the local font picker end to end. Three files go into a MyFonts folder on Robolectric's
 * external storage. The editor's local-font button starts AddFontPathActvity for a result, the
 * test opens the folder, picks one font and confirms, then hands the result back to the editor by
 * hand. The font then counts as one more typeface in the editor and in its grid.
 */
package mobi.alriro.textsticker.newText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;

/** The local font picker, opened from the editor's font panel. */
public class AddFontPathActvityTest extends TextEditorHarness {

    /**
     * Idles first so the list has rebound, then reads each row's file_path label. Every row must
     * be laid out, or its view holder is null.
     */
    private static List<String> rows(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.font_path_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.file_path);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void aPickedFontJoinsTheFontGrid() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "MyFonts");
        folder.mkdirs();
        // The font shipped in the assets is copied under two names with different extensions.
        File font = new File("src/main/assets/text/fonts/DejaVuSerif.ttf");
        Files.copy(font.toPath(), new File(folder, "Nice.ttf").toPath());
        Files.copy(font.toPath(), new File(folder, "Other.otf").toPath());
        // A non-font file, which the listing must leave out.
        new File(folder, "notes.txt").createNewFile();
        AddTextActivity editor = start();
        // The typeface count before picking, so the test can check for exactly one more.
        int fonts = editor.typefaces.size();

        click(editor, R.id.addtext_text);
        click(editor, R.id.addtext_local_font);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor asks for the local font with request code 236.
        assertEquals(236, request.requestCode);
        Activity picker = Robolectric.buildActivity(AddFontPathActvity.class, request.intent).setup().get();
        idle();

        RecyclerView list = picker.findViewById(R.id.font_path_list);
        // Tapping the MyFonts row replaces the listing with that folder's contents.
        list.findViewHolderForAdapterPosition(rows(picker).indexOf("MyFonts")).itemView.performClick();
        List<String> names = rows(picker);
        // Row 0 is not one of the files; the two fonts follow it and notes.txt is left out, giving
        // three rows.
        assertEquals("Nice.ttf", names.get(1));
        assertEquals("Other.otf", names.get(2));
        assertEquals(3, names.size());
        // Selects Nice.ttf before confirming.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(picker, R.id.font_path_ok);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // The editor gets the picker's result with the same request intent it sent.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(fonts + 1, editor.typefaces.size());
        List<String> grid = new ArrayList<>();
        for (TextTypFaceBean bean : editor.typefaces) grid.add(bean.name);
        // The new typeface takes the file name without its extension.
        assertTrue(grid.contains("Nice"));
        // The grid adapter counts one item beyond the typeface list, so one new font makes it
        // fonts + 2.
        assertEquals(fonts + 2, editor.typefaceAdapter.getCount());
    }
}
