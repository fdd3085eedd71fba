/*
 * Walks the collage flow end to end: a home tile opens the gallery, and the picked photos open
 * CollageActivity. There, the templates rearrange the photos, save writes a JPEG to the configured
 * folder, and the share screen receives its URI. servePhotos and waitForTemplates are public
 * because the theme tests reuse them. Each test gets fresh photos and a fresh save folder, set
 * before any screen opens. The photos differ only in width, so a photo's width identifies it in
 * the layout.
 */
package mobi.alriro.module_collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_gallery.GalleryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import mobi.alriro.common.activity.SharePhotoActivity;
import mobi.alriro.module_collage.core.photo.CollagePhotoView;
import mobi.alriro.module_collage.core.puzzle.PuzzleLayout;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;
import xyz.miviren.collagemaker.CollageHomeActivity;
import xyz.miviren.collagemaker.FolderMediaProvider;
import xyz.miviren.collagemaker.R;
import xyz.miviren.collagemaker.Screens;

/** The collage flow: home tile, gallery, the collage editor, save, the shared photo. */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File saveDir;

    @Before
    public void photosAndSaveFolder() throws IOException {
        PreferenceUtil.put(app, "version_updata_alert", "version_updata_alert", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveDir = folder.newFolder("saved");
        // The save folder as the settings screen stores it.
        PreferenceUtil.put(app, AppState.prefsName, AppState.savePathKey, saveDir.getPath());
        servePhotos(folder.newFolder("photos"), 3);
    }

    /** Makes count photos, 40, 41, ... px wide, the device's photos. */
    public static void servePhotos(File dir, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            // Photo i is 40 + i px wide and 30 px high, so three photos give widths 40, 41 and 42.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, i + ".png"));
        }
        FolderMediaProvider.serve(dir);
    }

    /** Taps the home tile, picks the first count photos in the gallery and confirms. */
    private CollageActivity openEditor(int tile, int count) {
        CollageHomeActivity home = Robolectric.buildActivity(CollageHomeActivity.class).setup().get();
        Screens.tap(home.findViewById(tile));
        GalleryActivity gallery = Screens.next(GalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // Photos are tapped in grid order, so the first count photos are picked in that order.
        for (int i = 0; i < count; i++) {
            Screens.tap(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        Screens.tap(gallery.findViewById(R.id.gallery_confirm));
        // The editor the gallery started is built, then waited on until its templates are listed.
        return waitForTemplates(Screens.next(CollageActivity.class));
    }

    /** Waits until the editor has loaded its photos (off the main thread) and lists the templates. */
    public static <T extends CollageActivity> T waitForTemplates(T editor) {
        long end = System.currentTimeMillis() + 10000;
        RecyclerView list = editor.findViewById(R.id.collage_templates);
        // The templates adapter is set only once the photos have loaded, so a null adapter means
        // loading is still going on. Each round moves the looper on by 20 ms and yields the
        // thread; after ten seconds of wall time the assertion fails.
        while (list.getAdapter() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        // A further 100 ms of looper time lets the first layout run before the caller reads sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    private static int itemCount(CollageActivity editor, int list) {
        return ((RecyclerView) editor.findViewById(list)).getAdapter().getItemCount();
    }

    private static int[] photoWidths(PuzzleLayout collage) {
        int[] widths = new int[collage.getChildCount()];
        for (int i = 0; i < widths.length; i++) {
            // Children are read in layout order, and each width identifies one photo.
            widths[i] = ((CollagePhotoView) collage.getChildAt(i)).getBitmap().getWidth();
        }
        return widths;
    }

    @Test
    public void collageTilePhotosInTemplatesSavedAndShown() throws IOException {
        CollageActivity editor = openEditor(R.id.layout_collage, 3);
        assertEquals(PuzzleTemplate.getTemplates(app, 3).size(), itemCount(editor, R.id.collage_templates));
        // The template previews and their icons both list every template for three photos.
        assertEquals(PuzzleTemplate.getTemplates(app, 3).size(), itemCount(editor, R.id.collage_icons));

        // The first template, two photos over one, in the order picked.
        PuzzleLayout collage = editor.findViewById(R.id.collage_view);
        assertArrayEquals(new int[]{40, 41, 42}, photoWidths(collage));
        // Kept so the test can show that the second template changes the first photo's cell.
        int firstHeight = collage.getChildAt(0).getHeight();

        // The second template: three rows across the whole canvas.
        RecyclerView templates = editor.findViewById(R.id.collage_templates);
        Screens.tap(templates.findViewHolderForAdapterPosition(1).itemView);
        assertArrayEquals(new int[]{40, 41, 42}, photoWidths(collage));
        // A full-width first cell shows that the rows span the canvas.
        assertEquals(collage.getWidth(), collage.getChildAt(0).getWidth());
        assertNotEquals(firstHeight, collage.getChildAt(0).getHeight());

        Screens.tap(editor.findViewById(R.id.collage_save));
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        // The saved image is as wide as the collage view.
        assertEquals(collage.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        byte[] head = Files.readAllBytes(saved[0].toPath());
        // Java bytes are signed, so each is masked with 0xFF before being combined; FF D8, the
        // JPEG start-of-image marker, gives 0xFFD8, or 65496.
        assertEquals(0xFFD8, (head[0] & 0xFF) << 8 | head[1] & 0xFF);
        SharePhotoActivity share = Screens.next(SharePhotoActivity.class);
        // The share screen gets the saved file's file URI as shareUri.
        assertEquals(Uri.fromFile(saved[0]).toString(), share.getIntent().getStringExtra("shareUri"));
    }

    @Test
    public void freestyleAndOnePictureOpenTheEditorToo() {
        CollageActivity freestyle = openEditor(R.id.layout_freestyle, 2);
        // Freestyle with two photos lists the templates for two.
        assertEquals(PuzzleTemplate.getTemplates(app, 2).size(), itemCount(freestyle, R.id.collage_templates));
        assertArrayEquals(new int[]{40, 41}, photoWidths(freestyle.findViewById(R.id.collage_view)));

        CollageActivity onePicture = openEditor(R.id.layout_editor, 1);
        assertEquals(PuzzleTemplate.getTemplates(app, 1).size(), itemCount(onePicture, R.id.collage_templates));
        // A single photo can be saved at once, giving one file and the share screen.
        Screens.tap(onePicture.findViewById(R.id.collage_save));
        assertEquals(1, saveDir.listFiles().length);
        Screens.next(SharePhotoActivity.class);
    }
}
