/*
 * Checks the export path from the Magic screen to the saved file. Each test opens MagicActivity
 * with two 400×300 photos and taps export. It then picks a size, sets the frame-rate bar and
 * saves, which starts ShareActivity. ShareActivity encodes the file, finishes and starts
 * VShowActivity with the file's Uri, and the test reads that file back. Save path and subscription
 * state go through PreferenceUtil, and every screen opened is destroyed after the test.
 */
package velronex.photoeditor.pictureart.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import velronex.photoeditor.pictureart.magic.bean.MagicSaveBean;
import velronex.photoeditor.pictureart.magic.view.StepSeekBar;
import xyz.miviren.collagemaker.AppRunner;
import xyz.miviren.collagemaker.Screens;

/** The export panel writes a 720/24 fps video or (pro) a 500 px GIF, and the viewer opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MagicActivity magic;
    /**
     * A list, because the GIF test opens two screens, one unpaid and one paid.
     */
    final List<ActivityController<MagicActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Points the save path at the temporary folder, where the video test then expects the
        // file.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), AppState.prefsName, AppState.savePathKey, folder.getRoot().getPath());
        // The device's encoder (as the start command has it) and ShadowMediaMuxer writing the bare
        // samples: the file counts the frames.
        AppRunner.addVideoEncoder();
    }

    @After
    public void unpaid() {
        for (ActivityController<MagicActivity> screen : screens) screen.pause().stop().destroy();
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "subscription", "subscribed", false);
        // Resets the subscription flag both through the application and through AppState.context.
        PreferenceUtil.put(AppState.context, "subscription", "subscribed", false);
    }

    void open(boolean paid) throws Exception {
        // Sets the subscription flag before the screen starts.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "subscription", "subscribed", paid);
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(folder.getRoot(), "p" + i + ".png");
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicActivity.class).putParcelableArrayListExtra("key_magic_uris", uris);
        screens.add(Robolectric.buildActivity(MagicActivity.class, intent).setup());
        magic = screens.get(screens.size() - 1).get();
        MagicActivityTest.await(() -> magic.findViewById(ViewIds.loading).getVisibility() == View.GONE);
        Screens.tap(magic.findViewById(ViewIds.export));
    }

    File export() throws Exception {
        ((StepSeekBar) magic.findViewById(ViewIds.fpsSeekBar)).setPosition(0);
        Screens.tap(magic.findViewById(ViewIds.exportSave));
        ShareActivity share = Screens.next(ShareActivity.class);
        // Waits up to 120 s, until ShareActivity either starts the viewer or finishes.
        MagicActivityTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || share.isFinishing(), 120000);
        // No toast may have appeared during the export.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VShowActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(share.isFinishing());
        Robolectric.buildActivity(VShowActivity.class, show).setup();
        // The file path comes from the viewer intent's data Uri.
        return new File(show.getData().getPath());
    }

    @Test
    public void videoOf720At24FpsHas288Frames() throws Exception {
        open(false);
        Screens.tap(magic.findViewById(ViewIds.export720));
        File file = export();
        assertTrue(file.getName().endsWith(".mp4"));
        assertEquals(folder.getRoot(), file.getParentFile());
        // 24 fps over 12 s is 288 frames. The muxer writes each sample bare, which gives 288 × 4 =
        // 1152 bytes, four per frame.
        assertEquals(24 * 12 * 4, file.length());
    }

    @Test
    public void gifOf500PxForProOnly() throws Exception {
        open(false);
        Screens.tap(magic.findViewById(ViewIds.export500));
        // Without a subscription, the 500 px choice starts SubActivity instead of exporting.
        assertEquals(SubActivityName.NAME, shadowOf(magic).getNextStartedActivity().getComponent().getClassName());

        open(true);
        Screens.tap(magic.findViewById(ViewIds.export500));
        File file = export();
        byte[] gif = Files.readAllBytes(file.toPath());
        assertEquals("GIF89a", new String(gif, 0, 6));
        // The logical screen width and height are little-endian 16-bit values in bytes 6 to 9, so
        // the bytes F4 01 read as 500.
        int width = (gif[6] & 0xff) | (gif[7] & 0xff) << 8, height = (gif[8] & 0xff) | (gif[9] & 0xff) << 8;
        assertEquals(500, Math.max(width, height));
        int frames = 0;
        // Counts graphic control extension blocks, 0x21 0xF9 followed by block size 4, one per
        // frame, and expects 6 × 24 of them.
        for (int i = 0; i + 2 < gif.length; i++)
            if (gif[i] == 0x21 && (gif[i + 1] & 0xff) == 0xF9 && gif[i + 2] == 4) frames++;
        assertEquals(6 * 24, frames);
    }

    static final class SubActivityName {
        /**
         * Compared as a string with the class name of the started intent's component.
         */
        static final String NAME = "xyz.miviren.collagemaker.SubActivity";
    }
}
