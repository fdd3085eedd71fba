/*
 * Robolectric tests that start MagicActivity with one photo, wait for its loading view to
 * disappear and open the background panel from its menu. They then count the preview bitmaps
 * EditorViewModel posts as items in the colour, gradient, image, pattern and blur tabs are tapped.
 * Two tests go on through the photo picker and the cut-out activity, answering each one with a
 * result through the activity's shadow. openMagic, menu and photo are static, so other tests in
 * the package reach the same screen the same way. await lets work on loader threads finish by
 * pumping the main looper, with a 5-second limit.
 */
package velronex.photoeditor.pictureart.magic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.diy_sticker.NewCutoutActivity;
import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.brush.DiyBrushView;
import midatix.github.com.diy_sticker.view.NewBrushLayout;
import mobi.alriro.module_bgview.newbgview.BgPageView;
import mobi.alriro.module_bgview.newbgview.BgViewHelper;
import mobi.alriro.module_bgview.newbgview.BgViewNewCollage;
import velronex.photoeditor.pictureart.magic.MagicActivity;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;
import xyz.miviren.collagemaker.Screens;

/** The background panel opened from Magic's menu, and the cut-out screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundFragmentTest {

    /**
     * Every preview the view model posts, in order; the tests count them to check that each action
     * posts exactly one.
     */
    private final List<Bitmap> previews = new ArrayList<>();
    private ActivityController<MagicActivity> screen;
    private MagicActivity host;
    private EditorViewModel viewModel;
    private BgViewNewCollage panel;

    @Before
    public void openPanel() throws Exception {
        // Deletes the DIY folder before each test, so files an earlier test wrote there cannot
        // change what this one sees.
        FileUtils.deleteFile(AppPaths.getDir(AppState.diyFolder));
        screen = openMagic(2);
        host = screen.get();
        // Asks the activity's ViewModelStore, which hands back any EditorViewModel already stored
        // under that class rather than making a new one.
        viewModel = new ViewModelProvider(host, new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
        // observeForever needs no lifecycle owner. A new observer receives any value already set,
        // so the counts below expect nothing to have been posted before the first tap.
        viewModel.getPreview().observeForever(previews::add);
        panel = host.findViewById(ViewIds.bgViewCollage);
    }

    /** Closed as the system would close it, so it leaves the EventBus to the next test's screen. */
    @After
    public void closePanel() {
        screen.pause().stop().destroy();
    }

    /** Magic as the gallery starts it, with one 400 x 300 photo, and this item of its menu tapped. */
    static ActivityController<MagicActivity> openMagic(int item) throws Exception {
        // The Uri list travels in the extra key_magic_uris; the photo is a 400 x 300 blue PNG.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicActivity.class)
                .putParcelableArrayListExtra("key_magic_uris", new ArrayList<>(List.of(photo(400, 300))));
        // setup runs create, start and resume, and makes the activity visible.
        ActivityController<MagicActivity> screen = Robolectric.buildActivity(MagicActivity.class, intent).setup();
        // The menu is only tapped after the loading view is gone.
        await(() -> screen.get().findViewById(ViewIds.loading).getVisibility() == View.GONE);
        menu(screen.get(), item);
        return screen;
    }

    static void menu(MagicActivity magic, int item) {
        RecyclerView menu = magic.findViewById(ViewIds.menuRecycler);
        // RecyclerView binds its rows only after a layout pass on the main looper, so the holder
        // for this position can be null at first.
        await(() -> menu.findViewHolderForAdapterPosition(item) != null);
        Screens.tap(menu.findViewHolderForAdapterPosition(item).itemView);
    }

    @Test
    public void eachBackgroundPostsOnePreview() {
        tapItem(BgViewNewCollage.TAB_COLOR, 0);
        // Colour item 0 posts one preview that is white at (5,5).
        assertEquals(1, previews.size());
        assertEquals(Color.WHITE, previews.get(0).getPixel(5, 5));

        tapItem(BgViewNewCollage.TAB_GRADIENT, 0);
        assertEquals(2, previews.size());
        assertEquals(Color.parseColor("#FF9A9E"), previews.get(1).getPixel(0, 0));

        tapItem(BgViewNewCollage.TAB_IMAGE, 1);
        assertEquals(3, previews.size());
        // The test expects the preview from the second image item to be 64 px wide.
        assertEquals(64, previews.get(2).getWidth());

        tapItem(BgViewNewCollage.TAB_PATTERN, 0);
        assertEquals(4, previews.size());
        int width = host.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, previews.get(3).getWidth());
        // A pattern preview is as wide as the screen and as tall as the crop height the view model
        // holds.
        assertEquals(viewModel.getCropHeight(), previews.get(3).getHeight());

        for (int bar : new int[]{xyz.miviren.collagemaker.R.id.bgview_size, xyz.miviren.collagemaker.R.id.bgview_margin}) {
            SeekBar seekBar = panel.findViewById(bar);
            // The size and margin bars are shown once a pattern is in use.
            assertEquals(View.VISIBLE, ((View) seekBar.getParent()).getVisibility());
            seekBar.setProgress(80);
            // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
            // itself. Each call posts one preview: 4 + 2 = 6.
            shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        }
        assertEquals(6, previews.size());
        assertEquals(width, previews.get(5).getWidth());
    }

    @Test
    public void eachBlurLevelPostsOnePreviewOfTheFirstPhoto() {
        tapItem(BgViewNewCollage.TAB_BLUR, 0);
        assertEquals(1, previews.size());
        // Blur level 1 posts the first photo at its own 400 px width.
        assertEquals(400, previews.get(0).getWidth());
        for (int level = 2; level <= 5; level++) {
            tapItem(BgViewNewCollage.TAB_BLUR, level - 1);
            // A final copy of level for the lambda below, which can only capture effectively final
            // locals.
            int posted = level;
            // The other levels post from a loader thread, so the test waits for the count to reach
            // the level.
            await(() -> previews.size() == posted);
            // Levels 2 to 5 post half the 400 x 300 photo: 200 x 150.
            assertEquals(200, previews.get(level - 1).getWidth());
            assertEquals(150, previews.get(level - 1).getHeight());
        }
    }

    @Test
    public void aPickedPhotoBecomesTheBackgroundAndTheBlurSource() throws Exception {
        BgPageView blur = page(BgViewNewCollage.TAB_BLUR);
        // The page action opens the photo picker, which pickPhoto answers.
        Screens.tap(blur.findViewById(xyz.miviren.collagemaker.R.id.bgview_page_action));
        Intent pick = pickPhoto(photo(300, 200));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        await(() -> previews.size() == 1);
        assertEquals(300, previews.get(0).getWidth());
        // The 300 px preview is the picked photo, and the same object is held in
        // BgViewHelper.sourceBitmap as the blur source.
        assertSame(previews.get(0), BgViewHelper.sourceBitmap);
    }

    @Test
    public void aCutOutOfAPickedPhotoBecomesThePattern() throws Exception {
        BgPageView patterns = page(BgViewNewCollage.TAB_PATTERN);
        Screens.tap(patterns.findViewById(xyz.miviren.collagemaker.R.id.bgview_page_action));
        pickPhoto(photo(300, 200));
        // On the pattern tab, a picked photo starts the cut-out activity for a result, tagged with
        // type MAGIC, rather than becoming a preview at once.
        ShadowActivity.IntentForResult cutoutIntent = awaitStarted();
        assertEquals(NewCutoutActivity.class.getName(), cutoutIntent.intent.getComponent().getClassName());
        assertEquals("MAGIC", cutoutIntent.intent.getStringExtra("type"));

        NewCutoutActivity cutout = Robolectric.buildActivity(NewCutoutActivity.class, cutoutIntent.intent).setup().get();
        // Waits until the brush view has been laid out and has a width before any touch is sent to
        // it.
        await(() -> cutout.findViewById(R.id.brushlayout) != null
                && ((NewBrushLayout) cutout.findViewById(R.id.brushlayout)).getDiyBrushView().getWidth() > 0);
        DiyBrushView brush = ((NewBrushLayout) cutout.findViewById(R.id.brushlayout)).getDiyBrushView();
        // A stroke from (40,40) to (100,90) with the 50-pixel brush covers (15,15)-(125,115).
        long t = SystemClock.uptimeMillis();
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 70, 60, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 90, 0));
        // Tapping OK finishes the cut-out with RESULT_OK and a file Uri of the cut part.
        Screens.tap(cutout.findViewById(R.id.btn_addok));

        assertTrue(cutout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cutout).getResultCode());
        Intent result = shadowOf(cutout).getResultIntent();
        Bitmap part = BitmapFactory.decodeFile(result.getData().getPath());
        // 110 x 100 are the stroke bounds from the comment above: 125 - 15 and 115 - 15.
        assertEquals(110, part.getWidth());
        assertEquals(100, part.getHeight());

        // Hands the cut-out's result to the host as if the cut-out had returned to it.
        shadowOf(host).receiveResult(cutoutIntent.intent, Activity.RESULT_OK, result);
        Screens.idle();
        assertEquals(1, previews.size());
        assertEquals(viewModel.getCropHeight(), previews.get(0).getHeight());
        // The cut part arrives as one pattern preview of crop height and becomes the selected
        // first item of the pattern list.
        assertEquals(0, patterns.adapter.selectedIndex);
    }

    private BgPageView page(int tab) {
        // Taps the tab, then runs 100 ms of main-looper time so its page is built and shown.
        Screens.tap(panel.tabLayout.getTabAt(tab).view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return panel.pageViews.get(tab);
    }

    private void tapItem(int tab, int position) {
        // Child 1 of the page view is its item list.
        RecyclerView list = (RecyclerView) page(tab).getChildAt(1);
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Answers the photo picker the panel opened with this photo; returns the picker's intent. */
    private Intent pickPhoto(Uri photo) {
        // getNextStartedActivityForResult removes the entry it returns, so each call sees the next
        // activity that was started.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // receiveResult matches this intent's request code and delivers the picked Uri to the
        // host's onActivityResult.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Screens.idle();
        return pick;
    }

    private ShadowActivity.IntentForResult awaitStarted() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polls because the cut-out is started only after the picked photo has loaded. The entry
        // is saved in the array at the moment it is taken, since a second call would not return it
        // again.
        await(() -> (started[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static Uri photo(int width, int height) throws Exception {
        // The file is named by size in the cache directory, so two calls with the same size write
        // the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the condition holds; the loaders work on their own threads. */
    private static void await(BooleanSupplier condition) {
        // A wall-clock limit: after 5 s the assertion fails the test with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Gives the loader threads a chance to run between looper steps.
            Thread.yield();
        }
    }
}
