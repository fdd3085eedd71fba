/*
 * Opens the text editor's Store font page with ShopFixtures' mock server as the catalogue source.
 * It checks that the page lists two fonts and that tapping the first adds DejaVuSans to the
 * editor's typefaces once its download ends.
 */
package mobi.alriro.textsticker.newText;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.ShopFixtures;
import com.example.module_shop.shop.activity.FontItemActivity;

import java.util.ArrayList;
import java.util.List;

import app.remoteconfig.RemoteConfig;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The text editor's Store opens the font page on the shipped catalogue; a row downloads its font. */
public class FontItemActivityTest extends TextEditorHarness {

    /**
     * Started in the test and shut down after it.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static List<String> names(AddTextActivity editor) {
        List<String> names = new ArrayList<>();
        for (TextTypFaceBean bean : editor.typefaces) names.add(bean.name);
        return names;
    }

    @Test
    public void aShippedFontJoinsTheFontGrid() throws Exception {
        server = ShopFixtures.startServer();
        // HomeActivity.info is set to envalue before RemoteConfig reloads its online resources, so
        // the font page reads the shipped catalogue.
        HomeActivity.info = HomeActivity.envalue;
        RemoteConfig.reloadOnlineResources();
        AddTextActivity editor = start();

        click(editor, R.id.addtext_text);
        click(editor, R.id.addtext_store_font);
        FontItemActivity page = Robolectric.buildActivity(FontItemActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ShopFixtures.idle(500);

        RecyclerView list = page.findViewById(com.example.module_shop.R.id.font_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // Polls until the download has added the font to the editor's typefaces.
        ShopFixtures.waitFor(() -> names(editor).contains("DejaVuSans"));
    }
}
