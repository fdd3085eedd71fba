/*
 * Robolectric tests that build a SpriteLayout the way MagicActivity does and check that its child
 * views and its renderer list stay in step. The layout helper turns N photos into ImageTransformer
 * renderers, posts their Uris to an EditorViewModel, sets a 4:5 show rect and lays the view out at
 * 720 x 1280. The tests then drive several actions: delete and copy through the control view's
 * mask listener, bring-to-top through a view's callback, a played animation, an export, and a
 * multi-finger drag. Selection and top index live on SpriteLayout.Companion, and the animation
 * clock lives on a singleton, so both are shared between tests; the clock is stopped after each
 * one.
 */
package velronex.photoeditor.pictureart.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;
import java.time.Duration;
import org.robolectric.shadows.ShadowChoreographer;

import velronex.photoeditor.pictureart.magic.animation.AnimationController;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.BgSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.BitmapSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.IndexedSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.SpriteControlView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.SpriteLayout;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.StickerSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.WaterSpriteView;
import velronex.photoeditor.pictureart.magic.transform.BitmapRenderer;
import velronex.photoeditor.pictureart.magic.transform.BitmapTransformer;
import velronex.photoeditor.pictureart.magic.transform.ImageTransformer;
import velronex.photoeditor.pictureart.magic.transform.Renderer;
import velronex.photoeditor.pictureart.magic.transform.WatermarkLayer;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

@RunWith(RobolectricTestRunner.class)
public class SpriteLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Handed to setSprites. JUnit makes a fresh instance for each test, so this list and the view
     * model start empty every time.
     */
    private final List<Renderer> sprites = new ArrayList<>();
    private final EditorViewModel vm = new EditorViewModel();

    @After
    public void stopClock() {
        // Stops any animation a test started, so the singleton's clock does not run on into the
        // next test.
        AnimationController.instance.stopAll();
    }

    /** As MagicActivity does: the picked photos as renderers, a 4:5 show rect, the watermark. */
    private SpriteLayout layout(int photos) {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            // Each photo gets its own Uri, so the view model's picked list holds one entry per
            // renderer and a delete can be checked on both.
            Uri uri = Uri.parse("content://photo/" + i);
            uris.add(uri);
            sprites.add(new ImageTransformer(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), uri));
        }
        vm.postPickedUris(uris);
        SpriteLayout layout = new SpriteLayout(app, Robolectric.buildAttributeSet().build());
        // The layout is measured and laid out before setShowRectRatio and setSprites, so it
        // already has its 720 x 1280 size when they run. It is laid out again afterwards so the
        // child views that setSprites adds get measured and placed.
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 720, 1280);
        layout.setShowRectRatio(4, 5);
        layout.setSprites(sprites, vm, true);
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 720, 1280);
        return layout;
    }

    private static SpriteControlView.MaskListener mask(SpriteLayout layout) {
        // The control view is the last child (see assertOrder); its mask listener carries the
        // delete and copy actions.
        return ((SpriteControlView) layout.getChildAt(layout.getChildCount() - 1)).getMaskListener();
    }

    private static void assertOrder(SpriteLayout layout, int photos) {
        // The background comes first, then one view per photo, then the watermark and the control
        // view, so there are photos + 3 children: 4 for one photo, 18 for fifteen.
        assertEquals(photos + 3, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof BgSpriteView);
        for (int i = 1; i <= photos; i++) assertTrue(layout.getChildAt(i) instanceof BitmapSpriteView);
        assertTrue(layout.getChildAt(photos + 1) instanceof WaterSpriteView);
        assertTrue(layout.getChildAt(photos + 2) instanceof SpriteControlView);
    }

    @Test
    public void setSpritesLaysOutOnePhoto() {
        SpriteLayout layout = layout(1);
        assertOrder(layout, 1);
        // The renderer list has no entry for the control view, so it is one shorter than the child
        // list: background, one photo and watermark make 3.
        assertEquals(3, layout.getSprites().size());
        assertTrue(layout.getSprites().get(0) instanceof BitmapRenderer);
        assertTrue(layout.getSprites().get(2) instanceof WatermarkLayer);
    }

    @Test
    public void setSpritesLaysOutFifteenPhotos() {
        SpriteLayout layout = layout(15);
        assertOrder(layout, 15);
        assertEquals(17, layout.getSprites().size());
        assertTrue(layout.getSprites().get(16) instanceof WatermarkLayer);
        // A 4:5 rect at the full 720 width is 720 x 900 (720 * 5 / 4), which fits inside the 1280
        // height.
        assertEquals(720, layout.getShowRect().width());
        assertEquals(900, layout.getShowRect().height());
    }

    @Test
    public void deleteRemovesTheSelectedPhotoAndItsUri() {
        SpriteLayout layout = layout(3);
        // The renderers are [background, photo 0, photo 1, photo 2, watermark], so index 2 is the
        // second photo, which the test expects selectedIndex 1 to name.
        Renderer second = layout.getSprites().get(2);
        SpriteLayout.Companion.setSelectedIndex(1);
        mask(layout).onDelete();
        // Deleting drops one renderer (5 to 4) and the photo's Uri (3 to 2), and the selection is
        // reset to -100.
        assertEquals(4, layout.getSprites().size());
        assertTrue(!layout.getSprites().contains(second));
        assertEquals(2, vm.getPickedUris().getValue().size());
        assertEquals(-100, SpriteLayout.Companion.getSelectedIndex());
    }

    @Test
    public void copyAddsAShiftedStickerBelowTheWatermark() {
        SpriteLayout layout = layout(1);
        layout.addStickerSprite(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // The sticker's view lands at child 2, between the photo and the watermark.
        StickerSpriteView sticker = (StickerSpriteView) layout.getChildAt(2);
        SpriteLayout.Companion.setSelectedIndex(sticker.getMyIndex());
        mask(layout).onCopy();
        // The renderers were background, photo, sticker, watermark. The copy goes in at index 3,
        // right after the sticker and still under the watermark, shifted 48 px to the right, and
        // its new view becomes the selection.
        assertEquals(5, layout.getSprites().size());
        BitmapTransformer copy = (BitmapTransformer) layout.getSprites().get(3);
        assertNotEquals(sticker.getStickerSprite(), copy);
        assertEquals(sticker.getStickerSprite().getCenterPoint().x + 48f, copy.getCenterPoint().x, 0.01f);
        assertTrue(layout.getChildAt(3) instanceof StickerSpriteView);
        assertEquals(((IndexedSpriteView) layout.getChildAt(3)).getMyIndex(), SpriteLayout.Companion.getSelectedIndex());
    }

    @Test
    public void bringToTopMovesViewAndRendererUnderTheWatermark() {
        SpriteLayout layout = layout(3);
        // Child 1 is the first of three photos. Moving it to the top puts its view at child 3 and
        // its renderer at index 3, the last slots below the watermark at 4.
        IndexedSpriteView first = (IndexedSpriteView) layout.getChildAt(1);
        first.getToTop().invoke(first);
        assertEquals(first, layout.getChildAt(3));
        assertEquals(first.getSprite(), layout.getSprites().get(3));
        assertEquals(first.getMyIndex(), SpriteLayout.Companion.getTopIndex());
    }

    @Test
    public void aPlayedFrameDrivesEveryRenderer() {
        SpriteLayout layout = layout(2);
        ImageTransformer photo = (ImageTransformer) layout.getSprites().get(1);
        float start = photo.getScale();
        float[] progress = {0f};
        // With the choreographer paused and a 10 ms frame delay, each idleFor(10 ms) below runs
        // one frame, so 100 of them play 1 s of animation.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(10));
        // The three callbacks are Kotlin function types, so each returns Unit.INSTANCE; the third
        // one receives the progress of each frame.
        layout.animateProgress(() -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE, p -> {
            progress[0] = p;
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // BREATHER: at 1 s the first photo is at its 1.08 peak.
        assertEquals(1000 / 12000f, progress[0], 0.01f);
        assertEquals(start * 1.08f, photo.getScale(), start * 0.01f);
        // Cancelling and then idling the looper is expected to put the photo back to its starting
        // scale.
        layout.cancelAnimation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start, photo.getScale(), start * 0.001f);
    }

    @Test
    public void exportScaledBitmapHasTheAskedSize() {
        SpriteLayout layout = layout(2);
        // Half of the 720 x 900 show rect is 360 x 450.
        Bitmap out = layout.exportScaledBitmap(0.5f);
        assertEquals(360, out.getWidth());
        assertEquals(450, out.getHeight());
    }

    private static float translateX(ImageTransformer photo) {
        // Index MTRANS_X of the 3 x 3 matrix values holds the horizontal translation.
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** A touch event on view with one finger at (x0, y), or two with the second at (x1, y). */
    private static void touch(View view, int action, float y, float... xs) {
        // Pointer ids run 0, 1, and so on, so each pointer's index and id match; every finger
        // shares the same y.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = y;
        }
        // Down time and event time are both 0. After the coords come meta state 0, button state 0,
        // x and y precision 1, and device id, edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aDragAfterATwoFingerMoveGoesOnFromWhereTheFingerIs() {
        SpriteLayout layout = layout(1);
        View view = layout.getChildAt(1);
        ImageTransformer photo = (ImageTransformer) layout.getSprites().get(1);
        // The middle of the 400 x 300 bitmap, mapped into view coordinates so the finger lands on
        // the photo.
        float[] c = {200, 150};
        photo.getImageMatrix().mapPoints(c);
        float x = c[0], y = c[1], start = translateX(photo);
        // Shifting 1 into the pointer-index bits makes POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, y, x);
        touch(view, MotionEvent.ACTION_MOVE, y, x + 40);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, y, x + 40, x + 140);
        // Both fingers move 20 px together, keeping their 100 px gap.
        touch(view, MotionEvent.ACTION_MOVE, y, x + 60, x + 160);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, y, x + 60, x + 160);
        touch(view, MotionEvent.ACTION_MOVE, y, x + 65);
        // The expected 45 is the first drag's 40 plus the last move's 5, measured from x + 60,
        // where the finger stood when the second finger lifted. Measured from x + 40 it would have
        // added 25. The two-finger step adds nothing to the translation the test expects.
        assertEquals(start + 45, translateX(photo), 0.5f);
    }
}
