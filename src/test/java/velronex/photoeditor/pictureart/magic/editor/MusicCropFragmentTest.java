/*
 * Robolectric tests of the music panel that MagicActivity opens from menu item 1. Picking a preset
 * and confirming sets or clears the view model's music path; a device track is cut to a 12-second
 * window and saved; and saved crops can be renamed or deleted. Saved crops live as files in the
 * /cropmusic app directory and as a Gson list under the crop_music key in SPUtils, which each test
 * clears first; savedCrop writes one of each. The device track is a WAV built by wav, written to
 * the folder above the crop directory and served by FolderMediaProvider.
 */
package velronex.photoeditor.pictureart.magic.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import lib.base.common.core.service.storage.AppPaths;
import velronex.photoeditor.pictureart.magic.MagicActivity;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.bean.SelfMusicinfo;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;
import xyz.miviren.collagemaker.FolderMediaProvider;

/** The music panel as Magic's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class MusicCropFragmentTest {
    private File cropDir;
    private ActivityController<MagicActivity> screen;

    @Before
    public void clean() {
        SPUtils.getInstance().clear();
        // The folder cut tracks are written to; its parent also holds the device track.
        cropDir = AppPaths.getDir("/cropmusic");
    }

    /** Closed as the system would close it, so it leaves the EventBus to the next test's screen. */
    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * 400 ms of main-looper time lets posted and delayed UI work run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The panel as Magic's menu item 1 opens it. */
    private MusicCropFragment start() throws Exception {
        screen = BackgroundFragmentTest.openMagic(1);
        idle();
        return panel();
    }

    private MusicCropFragment panel() {
        return (MusicCropFragment) screen.get().getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    private static View row(RecyclerView list, int position) {
        // Idles first, so the list has laid out the row before its holder is looked up.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView page(MusicCropFragment panel, RecyclerView.Adapter<?> adapter) {
        // Pages are RecyclerViews found by their adapter rather than by child position; the
        // AssertionError means that page is not attached.
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) panel.viewPager.getChildAt(i);
            if (list.getAdapter() == adapter) return list;
        }
        throw new AssertionError("page not shown");
    }

    private static RecyclerView savedTab(MusicCropFragment panel) {
        // Tab 1 is the saved-crops list.
        panel.tabLayout.getTabAt(1).view.performClick();
        idle();
        return page(panel, panel.savedAdapter);
    }

    private static void drag(View view, float dx) {
        // A press at (10,10), a move of dx and a release there, spread over 100 ms, then an idle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        idle();
    }

    @Test
    public void aConfirmedPresetSetsTheMusicAndNoMusicClearsIt() throws Exception {
        MusicCropFragment panel = start();
        EditorViewModel viewModel = new ViewModelProvider(screen.get(), new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
        RecyclerView presets = page(panel, panel.presetAdapter);
        // Row 0 is the no-music entry and row 1 is the first preset.
        assertEquals("No music", ((TextView) row(presets, 0).findViewById(ViewIds.item_music_name)).getText().toString());
        row(presets, 1).performClick();
        panel.getView().findViewById(ViewIds.confirmButton).performClick();
        idle();
        assertEquals("music/music/Funny Ukulele.m4a", viewModel.getMusicPath());
        // Confirming closes the panel, so the fragment container is left empty.
        assertNull(panel());

        BackgroundFragmentTest.menu(screen.get(), 1);
        idle();
        panel = panel();
        presets = page(panel, panel.presetAdapter);
        // When reopened, the panel shows the current music's preset as selected; picking row 0 and
        // confirming sets the path to null.
        assertEquals(1, panel.presetAdapter.getSelectedPosition());
        row(presets, 0).performClick();
        panel.getView().findViewById(ViewIds.confirmButton).performClick();
        idle();
        assertNull(viewModel.getMusicPath());
    }

    @Test
    public void aDeviceTrackIsCutToTheChosenTwelveSecondsAndSaved() throws Exception {
        // 30 s of 16-bit mono PCM at 1000 Hz: 2000 bytes a second, each byte the tenth of a second it is in.
        byte[] pcm = new byte[60000];
        // i / 200 counts tenths of a second at 200 bytes each; values above 127 wrap when cast to
        // byte.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i / 200);
        File folder = cropDir.getParentFile();
        // The WAV goes into the folder FolderMediaProvider serves, tagged with the artist <Band>,
        // which the list is expected to show as Band.
        Files.write(new File(folder, "Long Song.wav").toPath(), wav(1000, "<Band>", pcm));
        // The cut is expected in the crop directory, named after the track's title with _1.m4a
        // added.
        String cut = new File(cropDir, "Long Song_1.m4a").getPath();
        FolderMediaProvider.addMusicDecoder();
        FolderMediaProvider.serve(folder);
        // An earlier crop is stored before the panel opens, so the saved tab lists it.
        savedCrop();
        MusicCropFragment panel = start();

        // Below the earlier cut, the last row opens the device's music.
        RecyclerView saved = savedTab(panel);
        row(saved, 2).performClick();
        assertEquals(View.VISIBLE, panel.playerPanel.getVisibility());
        View track = row(panel.listRecycler, 0);
        assertEquals("Long Song", ((TextView) track.findViewById(ViewIds.musicName)).getText().toString());
        assertEquals("Band", ((TextView) track.findViewById(ViewIds.musicSinger)).getText().toString());
        track.performClick();
        View window = row(panel.listRecycler, 0).findViewById(ViewIds.musicCrop);
        assertEquals(View.VISIBLE, window.getVisibility());
        // The crop window is moved by 6/30 of its width; the checks below expect the cut then to
        // start at 6 s.
        drag(window, window.getWidth() * 6f / 30f);
        row(panel.listRecycler, 0).findViewById(ViewIds.musicSelectedMark).performClick();
        // Waits up to 100 rounds of a 20 ms sleep plus an idle while the loading layout shows and
        // the cut is written.
        for (int i = 0; i < 100 && panel.getView().findViewById(ViewIds.loadingLayout).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }

        byte[] out = Files.readAllBytes(new File(cut).toPath());
        // 12 s at 2000 bytes a second is 24000 bytes. The first byte, 60, is 6.0 s in, and the
        // last, 179, is 17.9 s in.
        assertEquals(24000, out.length);
        assertEquals(60, out[0]);
        // & 0xff reads the byte as unsigned, since 179 is stored as -77.
        assertEquals(179, out[out.length - 1] & 0xff);
        saved = page(panel, panel.savedAdapter);
        // The list grows from 3 rows to 4, with the new cut at row 2 and selected, and the player
        // panel is hidden again.
        assertEquals(4, panel.savedAdapter.getItemCount());
        assertEquals("Long Song_1.m4a", ((TextView) row(saved, 2).findViewById(ViewIds.item_music_name)).getText().toString());
        assertEquals(2, panel.savedAdapter.getSelectedPosition());
        assertEquals(View.GONE, panel.playerPanel.getVisibility());
    }

    /** A mono 16-bit WAV file of these samples with an artist tag (LIST INFO IART). */
    private static byte[] wav(int rate, String artist, byte[] pcm) {
        // The artist bytes are padded with zeros to an even length with at least one zero, so 6
        // characters give 8 bytes.
        byte[] tag = Arrays.copyOf(artist.getBytes(), (artist.length() + 2) & ~1);   // zero-ended, even
        // 64 header bytes: RIFF and WAVE take 12, the fmt chunk 24, LIST with INFO, IART and the
        // tag size 20, and the data header 8. The RIFF size counts everything but its first 8
        // bytes.
        ByteBuffer file = ByteBuffer.allocate(64 + tag.length + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        file.put("RIFF".getBytes()).putInt(56 + tag.length + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        // The LIST size covers INFO, IART, the tag size field and the tag itself: 12 + tag length.
        file.put("LIST".getBytes()).putInt(12 + tag.length).put("INFOIART".getBytes()).putInt(tag.length).put(tag);
        file.put("data".getBytes()).putInt(pcm.length).put(pcm);
        return file.array();
    }

    /** One saved crop, as the panel stores it. */
    private File savedCrop() throws Exception {
        File file = new File(cropDir, "Tune_1.m4a");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Stored the way the panel reads saved crops: a one-element JSON list under crop_music.
        SelfMusicinfo info = new SelfMusicinfo(12000, file.getPath(), "Tune_1.m4a", file.toURI().toString(), "");
        SPUtils.getInstance().put("crop_music", new Gson().toJson(Collections.singletonList(info)));
        return file;
    }

    @Test
    public void renameChangesOnlyTheStoredName() throws Exception {
        File file = savedCrop();
        MusicCropFragment panel = start();
        RecyclerView saved = savedTab(panel);
        // Manage turns on edit mode, where tapping a row's name opens the rename field.
        panel.getView().findViewById(ViewIds.manageText).performClick();
        row(saved, 1).findViewById(ViewIds.item_music_name).performClick();
        ((EditText) panel.getView().findViewById(ViewIds.renameEdit)).setText("My Tune");
        panel.getView().findViewById(ViewIds.renameConfirm).performClick();

        assertEquals("My Tune", ((TextView) row(saved, 1).findViewById(ViewIds.item_music_name)).getText().toString());
        assertEquals("My Tune", panel.readSavedMusic().get(0).getName());
        assertEquals(file.getPath(), panel.readSavedMusic().get(0).getPath());
        // Only the stored entry is renamed; the file on disk keeps the name Tune_1.m4a.
        assertArrayEquals(new String[]{"Tune_1.m4a"}, cropDir.list());
    }

    @Test
    public void deleteRemovesTheFileAndTheRowAndEndsEditMode() throws Exception {
        File file = savedCrop();
        MusicCropFragment panel = start();
        RecyclerView saved = savedTab(panel);
        panel.getView().findViewById(ViewIds.manageText).performClick();
        // In edit mode, the row's item_music_add view asks to delete the row, and deleteConfirm
        // then carries it out.
        row(saved, 1).findViewById(ViewIds.item_music_add).performClick();
        panel.getView().findViewById(ViewIds.deleteConfirm).performClick();
        idle();

        assertFalse(file.exists());
        assertTrue(panel.readSavedMusic().isEmpty());
        // Two rows remain once the only crop's row is gone, and edit mode and its panel end.
        assertEquals(2, panel.savedAdapter.getItemCount());
        assertFalse(panel.savedAdapter.isEditMode());
        assertEquals(View.GONE, panel.getView().findViewById(ViewIds.editPanel).getVisibility());
    }
}
