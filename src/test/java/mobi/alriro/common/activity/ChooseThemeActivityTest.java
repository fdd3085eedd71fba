/*
 * Drives the theme picker through three paths: its label filter; a diy theme that leads through
 * ThemediyActivity and the gallery to a saved collage; and the pro theme gate, which sends the
 * user to the subscription screen or lifts for a day after a rewarded ad. Started activities are
 * taken from the application's queue and built by hand, and their results are handed back with
 * receiveResult. Photos come from CollageEditorTest.servePhotos, and the save folder from a
 * temporary folder. isPremium is static and shared, so it is reset before every test.
 */
package mobi.alriro.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.activity.RewardedActivity;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import mobi.alriro.module_collage.CollageEditorTest;
import mobi.alriro.module_collage.core.puzzle.PuzzleLayout;
import xyz.miviren.collagemaker.R;
import xyz.miviren.collagemaker.Screens;

/** The theme picker, its labels, its daily offer, and ThemediyActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChooseThemeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaid() {
        AppState.isPremium = false;
    }

    private ChooseThemeActivity picker() {
        // Builds a new activity on each call, so the last test can read state that outlives one
        // instance.
        return Robolectric.buildActivity(ChooseThemeActivity.class).setup().get();
    }

    private static View row(ChooseThemeActivity picker, int list, int position) {
        return ((RecyclerView) picker.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int themeCount(ChooseThemeActivity picker) {
        return ((RecyclerView) picker.findViewById(R.id.theme_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void aLabelFiltersTheGrid() {
        ChooseThemeActivity picker = picker();
        assertEquals(3, themeCount(picker));
        // "All", then the groups love, travel, party.
        assertEquals(4, ((RecyclerView) picker.findViewById(R.id.label_recycler)).getAdapter().getItemCount());
        Screens.tap(row(picker, R.id.label_recycler, 2));
        // The travel label leaves one theme, and All brings back all three.
        assertEquals(1, themeCount(picker));
        Screens.tap(row(picker, R.id.label_recycler, 0));
        assertEquals(3, themeCount(picker));
    }

    @Test
    public void aThemeOpensTheEditorWhichSavesACollageWithIt() throws Exception {
        CollageEditorTest.servePhotos(folder.newFolder("photos"), 2);
        File saveDir = folder.newFolder("saved");
        PreferenceUtil.put(app, AppState.prefsName, AppState.savePathKey, saveDir.getPath());
        ChooseThemeActivity picker = picker();
        Screens.tap(row(picker, R.id.label_recycler, 2));
        Screens.tap(row(picker, R.id.theme_recycler, 0));
        // travel, a diy theme: the gallery in freestyle mode, for the editor's result.
        ActivityController<ThemediyActivity> screen = Robolectric.buildActivity(ThemediyActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The picker's intent has already been taken off the queue, so the next read sees only
        // what the editor starts.
        ThemediyActivity editor = screen.get();
        assertEquals(1, ChooseThemeManger.choosenum);
        assertTrue(editor.getIntent().getBooleanExtra("isDiy", false));
        // The editor opens the gallery itself during setup.
        Intent pick = shadowOf(app).getNextStartedActivity();
        // The gallery may take one photo fewer than the app's maximum.
        assertEquals(AppState.maxPicCount - 1, pick.getIntExtra("max_select_pic_key", 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        Screens.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Screens.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        Screens.tap(gallery.findViewById(R.id.gallery_confirm));
        // The gallery's result goes to the editor, so confirming starts nothing; the result is
        // delivered by hand, with the gallery's own intent.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        CollageEditorTest.waitForTemplates(editor);

        // Recreated (a turn of the device), it keeps the photos and opens no second gallery.
        editor = screen.recreate().get();
        // The new instance must open no gallery and still hold both photos, restored rather than
        // picked again.
        assertNull(shadowOf(app).getNextStartedActivity());
        CollageEditorTest.waitForTemplates(editor);
        PuzzleLayout collage = editor.findViewById(R.id.collage_view);
        assertEquals(2, collage.getChildCount());
        // The theme's art (theme_travel.png, 120 px square) behind the photos.
        assertEquals(120, ((BitmapDrawable) collage.getBackground()).getBitmap().getWidth());
        Screens.tap(editor.findViewById(R.id.collage_save));
        // One file lands in the save folder, and the share screen must be next.
        assertEquals(1, saveDir.listFiles().length);
        Screens.next(SharePhotoActivity.class);
    }

    @Test
    public void aProThemeWaitsForTheDailyRewardOrPro() {
        ChooseThemeActivity picker = picker();
        Screens.tap(row(picker, R.id.theme_recycler, 2));
        // With isPremium false, the pro theme row starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        Screens.tap(picker.findViewById(R.id.btn_free));
        // theme_pro starts the subscription screen, checked here by class name.
        Screens.tap(picker.findViewById(R.id.theme_pro));
        assertEquals("xyz.miviren.collagemaker.SubActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(picker.findViewById(R.id.theme_ad));
        RewardedActivity ad = Screens.next(RewardedActivity.class);
        Screens.tap(ad.findViewById(R.id.rewarded_watch));
        // The rewarded screen's result code is passed back to the picker as the result it
        // receives.
        shadowOf(picker).receiveResult(ad.getIntent(), shadowOf(ad).getResultCode(), null);
        Screens.idle();
        // A granted reward hides the offer panel.
        assertEquals(View.GONE, picker.findViewById(R.id.rl_ad).getVisibility());

        Screens.tap(row(picker, R.id.theme_recycler, 2));
        // After the reward, the same pro row opens the editor.
        Screens.next(ThemediyActivity.class);
        // The offer stays away for a day.
        assertEquals(View.GONE, picker().findViewById(R.id.rl_ad).getVisibility());
    }
}
