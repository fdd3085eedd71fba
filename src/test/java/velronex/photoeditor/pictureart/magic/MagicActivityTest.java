/*
 * Drives MagicActivity under Robolectric the way the gallery starts it, with photo URIs in an
 * intent. Each test waits for the photos to load off the main thread, then taps real menu rows,
 * panel lists and buttons. It checks the sprites in SpriteLayout, the EditorViewModel reached
 * through that layout and the activities the screen starts. start() fills the fields screen, magic
 * and sprites, and count, child, panel and viewModel read them, so start must run first. The
 * static helpers await and tapRow are also called by ShareActivityTest.
 */
package velronex.photoeditor.pictureart.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.crop.CropActivity;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.example.module_gallery.GalleryActivity;

import app.billing.SubscriptionStore;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.activity.RewardedActivity;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.textsticker.newText.AddTextActivity;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.BitmapSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.SpriteLayout;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.StickerSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.TextSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.WaterSpriteView;
import velronex.photoeditor.pictureart.magic.editor.AnimeStickerFragment;
import velronex.photoeditor.pictureart.magic.editor.BlurAdjustFragment;
import velronex.photoeditor.pictureart.magic.editor.EditorFragment;
import velronex.photoeditor.pictureart.magic.editor.RatioFragment;
import velronex.photoeditor.pictureart.magic.editor.StickerFragment;
import velronex.photoeditor.pictureart.magic.editor.WatermarkFragment;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;
import xyz.miviren.collagemaker.CollageHomeActivity;
import xyz.miviren.collagemaker.FolderMediaProvider;
import xyz.miviren.collagemaker.Screens;

/** The Magic screen opened as the gallery opens it, worked through its real views. */
@RunWith(RobolectricTestRunner.class)
public class MagicActivityTest {

    /**
     * Holds the PNG files each test generates; the rule deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stays null when a test never opens the screen, which is why close checks it first.
     */
    ActivityController<MagicActivity> screen;
    MagicActivity magic;
    SpriteLayout sprites;

    @Before
    public void unpaid() {
        // Every test starts as a non-subscriber, which the pro-animation and watermark-reward
        // steps depend on.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "subscription", "subscribed", false);
        // Clears sticky events left by an earlier test, which the text-edit test counts on when it
        // checks the sticky HashMap.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Closed as the system would close it, so it leaves the EventBus to the next test's screen. */
    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * Writes a black w×h PNG into the temporary folder and returns its file Uri.
     */
    Uri photo(String name, int w, int h) throws Exception {
        File file = new File(folder.getRoot(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Waits for the photos to load (off the main thread) and the layout to be set up. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        await(done, 5000);
    }

    /**
     * Polls the condition every 10 ms, up to ms/10 rounds; 5000 ms gives 500 rounds. Each round
     * idles the main looper, so results posted from background threads get delivered. If time runs
     * out, the final assert fails.
     */
    static void await(java.util.function.BooleanSupplier done, int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void open(int count) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        // Each photo is 400×300 and named p0.png, p1.png and so on, and the list goes under
        // key_magic_uris.
        for (int i = 0; i < count; i++) uris.add(photo("p" + i + ".png", 400, 300));
        start(new Intent(RuntimeEnvironment.getApplication(), MagicActivity.class)
                .putParcelableArrayListExtra("key_magic_uris", uris), count);
    }

    void start(Intent intent, int count) throws Exception {
        screen = Robolectric.buildActivity(MagicActivity.class, intent).setup();
        magic = screen.get();
        sprites = magic.findViewById(ViewIds.spriteLayout);
        // Loading is done once the loading view is GONE and there is one BitmapSpriteView for each
        // photo.
        await(() -> magic.findViewById(ViewIds.loading).getVisibility() == View.GONE && count(BitmapSpriteView.class) == count);
    }

    /**
     * Counts only direct children of the sprite layout; nested views are not searched.
     */
    int count(Class<?> type) {
        int n = 0;
        for (int i = 0; i < sprites.getChildCount(); i++) if (type.isInstance(sprites.getChildAt(i))) n++;
        return n;
    }

    <T> T child(Class<T> type) {
        // Returns the first direct child of the given type, or null if there is none.
        for (int i = 0; i < sprites.getChildCount(); i++)
            if (type.isInstance(sprites.getChildAt(i))) return type.cast(sprites.getChildAt(i));
        return null;
    }

    /** Taps a row once the list has it (list adapters diff off the main thread). */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // Waits until the adapter holds the row, because the lists diff their items off the main
        // thread.
        await(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Measures and lays out the list at a fixed 4000×200 so the row is bound and
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        Screens.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    void menu(int item) throws InterruptedException {
        tapRow(magic.findViewById(ViewIds.menuRecycler), item);
    }

    void tapItem(int position) throws InterruptedException {
        tapRow(magic.findViewById(ViewIds.recyclerView), position);
    }

    Object panel() {
        // Returns the panel fragment in the container, or null when no panel is open.
        return magic.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
    }

    EditorViewModel viewModel() {
        return sprites.getMagicViewModel();
    }

    void back() {
        // Sends the back key through onKeyDown, then idles so that fragment pops and dialogs
        // finish.
        magic.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    @Test
    public void j19j20OpensArrangedAnimatedWithWatermarkAndPlays() throws Exception {
        open(3);
        assertEquals(3, count(BitmapSpriteView.class));
        assertNotNull(child(WaterSpriteView.class));
        // MagicActivity.layers holds two entries beyond the three photo layers.
        assertEquals(3 + 2, MagicActivity.layers.size());
    }

    @Test
    public void j20PlaysWithProgress() throws Exception {
        open(1);
        // Robolectric's Choreographer moves the clock to each frame by itself, so one idle() would
        // run the whole 12 s clock; paused, frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        Screens.tap(magic.findViewById(ViewIds.play));
        // Sixty 100 ms steps move the clock 6 s, half of the 12 s run, so the progress should sit
        // near 0.5.
        for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float progress = ((velronex.photoeditor.pictureart.magic.view.MagicProgressBar) magic.findViewById(ViewIds.progressBar)).getProgress();
        assertTrue("progress " + progress, progress > 0.4f && progress < 0.6f);
        // Another 7 s brings the total to 13 s, past the end, and the progress is back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(0f, ((velronex.photoeditor.pictureart.magic.view.MagicProgressBar) magic.findViewById(ViewIds.progressBar)).getProgress(), 0f);
    }

    @Test
    public void j21j24j25RatioBorderAndPresets() throws Exception {
        open(2);
        menu(0);
        assertTrue(panel() instanceof RatioFragment);
        // Ratio entry 0 makes the show rect square, within 1 px, once a second of animation has
        // run.
        tapItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(sprites.getShowRect().width(), sprites.getShowRect().height(), 1);
        back();
        assertNull(panel());

        menu(3);
        assertTrue(panel() instanceof BlurAdjustFragment);
        ((SeekBar) magic.findViewById(ViewIds.blurSeekBar)).setProgress(25);
        assertEquals(25, (int) viewModel().getBorderWidth().getValue());
        RecyclerView colours = magic.findViewById(ViewIds.blurRecyclerView);
        tapRow(colours, 2);
        assertEquals(2, (int) viewModel().getBorderColorIndex().getValue());
        back();

        menu(4);
        assertTrue(panel() instanceof EditorFragment);
        // Keeps the index of the last pro animation, because each later match overwrites pro.
        int pro = -1;
        for (int i = 0; i < viewModel().getAnimationBeans().size(); i++)
            if (viewModel().getAnimationBeans().get(i).isPro()) pro = i;
        Object before = viewModel().getAnimationType();
        // A non-subscriber tapping a pro animation keeps the previous type and is shown
        // imageViewSub instead.
        tapItem(pro);
        assertEquals(before, viewModel().getAnimationType());
        assertEquals(View.VISIBLE, magic.findViewById(ViewIds.imageViewSub).getVisibility());
        tapItem(0);
        assertEquals(viewModel().getAnimationBeans().get(0).getAnimationType(), viewModel().getAnimationType());
    }

    @Test
    public void j22j23MusicAndBackgroundPanelsOpenFromTheMenu() throws Exception {
        open(1);
        menu(1);
        assertTrue(panel() instanceof velronex.photoeditor.pictureart.magic.editor.MusicCropFragment);
        back();
        menu(2);
        assertTrue(panel() instanceof velronex.photoeditor.pictureart.magic.editor.BackgroundFragment);
    }

    @Test
    public void j26j29j27StickersAnimationsAndText() throws Exception {
        open(1);
        menu(5);
        assertTrue(panel() instanceof StickerFragment);
        // Tapping the first sticker adds exactly one StickerSpriteView to the layout.
        tapItem(0);
        Screens.idle();
        assertEquals(1, count(StickerSpriteView.class));
        back();

        StickerSpriteView sticker = child(StickerSpriteView.class);
        // Marks the sticker as selected through the static index, so the animation request opens
        // AnimeStickerFragment for it. Row 1 then sets the sprite's edit mode to that bean's type.
        SpriteLayout.Companion.setSelectedIndex(sticker.getMyIndex());
        viewModel().incrementStickerAnimRequest();
        Screens.idle();
        assertTrue(panel() instanceof AnimeStickerFragment);
        tapItem(1);
        assertEquals(viewModel().getStickerBeans().get(1).getStickerAnimeType(), sticker.getStickerSprite().getEditMode());
        back();
    }

    @Test
    public void j27TextThroughTheEditorAndBack() throws Exception {
        open(1);
        menu(6);
        Intent text = shadowOf(magic).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), text.getComponent().getClassName());
        // The text editor is given the show rect's width under the key "width".
        assertEquals(sprites.getShowRect().width(), text.getIntExtra("width", 0));
        // Builds the text editor from the very intent the Magic screen started. Typing and tapping
        // OK finishes it, and the sticker count is checked after the editor has been torn down.
        ActivityController<AddTextActivity> typing = Robolectric.buildActivity(AddTextActivity.class, text).setup();
        ((EditText) typing.get().findViewById(mobi.alriro.textsticker.R.id.addtext_editview)).setText("Hello");
        Screens.tap(typing.get().findViewById(mobi.alriro.textsticker.R.id.addtext_ok));
        assertTrue(typing.get().isFinishing());
        typing.pause().stop().destroy();
        assertEquals(1, count(TextSpriteView.class));

        SpriteLayout.Companion.setSelectedIndex(child(TextSpriteView.class).getMyIndex());
        Map<String, Object> edit = new HashMap<>();
        edit.put("type", "edit_text_sticker");
        // Posting edit_text_sticker for the selected text sprite reopens the editor with isEdit
        // and removes the sprite. It leaves a sticky HashMap, which the editor takes when it
        // starts.
        EventBus.getDefault().post(edit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent editor = shadowOf(magic).getNextStartedActivity();
        assertTrue(editor.getBooleanExtra("isEdit", false));
        assertEquals(0, count(TextSpriteView.class));
        assertNotNull(EventBus.getDefault().getStickyEvent(HashMap.class));
        Robolectric.buildActivity(AddTextActivity.class, editor).setup();
        assertNull(EventBus.getDefault().getStickyEvent(HashMap.class));
    }

    /** Taps these cells of the gallery, then its OK. */
    static GalleryActivity pick(Intent intent, int... cells) {
        // Builds the gallery from the intent, taps each listed cell in order and then its confirm
        // button.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(com.example.module_gallery.R.id.gallery_grid);
        for (int cell : cells) Screens.tap(grid.findViewHolderForAdapterPosition(cell).itemView);
        Screens.tap(gallery.findViewById(com.example.module_gallery.R.id.gallery_confirm));
        return gallery;
    }

    @Test
    public void j15j28j30GalleryOpensMagicWhoseAddGivesThePickedPhotoArrangeFilterCrop() throws Exception {
        photo("a.png", 400, 300);
        photo("b.png", 400, 300);
        photo("c.png", 300, 300);
        // The provider serves the three files as media. Clearing selectedItems keeps picks from an
        // earlier test out of this one.
        FolderMediaProvider.serve(folder.getRoot());
        GalleryActivity.selectedItems.clear();
        // Confirming a gallery opened with start_activity_key 5 starts the Magic screen, whose
        // intent is taken from the application and started here with two photos.
        pick(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("start_activity_key", 5), 0, 1);
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 2);
        menu(7);
        Intent add = shadowOf(magic).getNextStartedActivity();
        GalleryActivity gallery = pick(add, 2);
        // Feeds the gallery's result back to the Magic screen as the answer to its add intent.
        shadowOf(magic).receiveResult(add, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        await(() -> count(BitmapSpriteView.class) == 3);
        // The third picked Uri is the media Uri with id 3, the one for gallery cell 2.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3"), viewModel().getPickedUris().getValue().get(2));

        BitmapSpriteView last = null;
        // Keeps the last bitmap sprite, which is the photo just added.
        for (int i = 0; i < sprites.getChildCount(); i++)
            if (sprites.getChildAt(i) instanceof BitmapSpriteView) last = (BitmapSpriteView) sprites.getChildAt(i);
        SpriteLayout.Companion.setSelectedIndex(last.getMyIndex());
        Screens.tap(magic.findViewById(app.ids.ViewIds.btn_diy));
        // With the last photo selected, btn_diy moves it to child index 1.
        assertEquals(1, sprites.indexOfChild(last));

        SpriteLayout.Companion.setSelectedIndex(last.getMyIndex());
        Screens.tap(magic.findViewById(app.ids.ViewIds.btn_filter));
        // The filter screen is started asynchronously, so the test waits until an activity is
        // pending.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AdjustFilterActivity filter = Screens.next(AdjustFilterActivity.class);
        Screens.tap(filter.findViewById(xyz.miviren.collagemaker.R.id.adjust_ok));
        assertTrue(filter.isFinishing());
        // Confirming the filter keeps the 300 px width of c.png.
        assertEquals(300, last.getBitmapSprite().getBitmap().getWidth());

        SpriteLayout.Companion.setSelectedIndex(last.getMyIndex());
        Screens.tap(magic.findViewById(app.ids.ViewIds.btn_crop));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CropActivity crop = Screens.next(CropActivity.class);
        // Lays out the crop view at 300×300 with the bitmap being edited and sets a frame 150 px
        // wide. After OK, the sprite's bitmap is 150 px wide.
        crop.cropView.layout(0, 0, 300, 300);
        crop.cropView.setImageBitmap(AppState.editBitmap);
        crop.cropView.setFrame(0, 0, 150, 300);
        Screens.tap(crop.getWindow().getDecorView().findViewWithTag("crop_ok"));
        assertEquals(150, last.getBitmapSprite().getBitmap().getWidth());

        SpriteLayout.Companion.setSelectedIndex(last.getMyIndex());
        Screens.tap(magic.findViewById(app.ids.ViewIds.btn_delete));
        // Delete drops to two photos and undo brings back the third.
        assertEquals(2, count(BitmapSpriteView.class));
        Screens.tap(magic.findViewById(ViewIds.undo));
        assertEquals(3, count(BitmapSpriteView.class));
    }

    @Test
    public void j31j33WatermarkRemovedByRewardAndExitDialog() throws Exception {
        open(1);
        WaterSpriteView water = child(WaterSpriteView.class);
        tapWatermark(water);
        assertTrue(panel() instanceof WatermarkFragment);
        tapItem(0);
        Screens.tap(magic.watermarkPopup.getSave());
        Intent reward = shadowOf(magic).getNextStartedActivity();
        assertEquals(RewardedActivity.class.getName(), reward.getComponent().getClassName());
        // Result code 1002 from the reward screen removes the watermark sprite. That leaves one
        // entry beyond the single photo, two layers instead of three.
        shadowOf(magic).receiveResult(reward, 1002, null);
        Screens.idle();
        assertNull(child(WaterSpriteView.class));
        assertEquals(3 - 2 + 1, MagicActivity.layers.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After two back presses the exit dialog is showing; confirming it finishes the screen and
        // starts CollageHomeActivity.
        back();
        back();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.tap(dialog.findViewById(xyz.miviren.collagemaker.R.id.exit_confirm));
        assertTrue(magic.isFinishing());
        Screens.next(CollageHomeActivity.class);
    }

    static void tapWatermark(WaterSpriteView water) {
        // Scans from the bottom-right corner in 4 px steps for a point inside the watermark sprite
        // and sends a down and an up there. Row and column 0 are never tried, and if no point
        // hits, an AssertionError is thrown.
        for (int y = water.getHeight() - 1; y > 0; y -= 4)
            for (int x = water.getWidth() - 1; x > 0; x -= 4)
                if (water.getWaterSprite().containsPoint(x, y)) {
                    long t = SystemClock.uptimeMillis();
                    water.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    water.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                    Screens.idle();
                    return;
                }
        throw new AssertionError("no watermark on screen");
    }
}
