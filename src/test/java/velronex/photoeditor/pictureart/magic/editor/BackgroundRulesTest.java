/*
 * Checks two rules behind the background panel. The first is how BitmapLoader.createGradient
 * spreads a comma-separated colour list over a 200 px bitmap; the second is how the pattern tiles
 * move with the size and margin bars. The pattern test reaches the panel through
 * BackgroundFragmentTest.openMagic and reads the previews the view model posts.
 */
package velronex.photoeditor.pictureart.magic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.base.common.core.service.storage.AppPaths;
import lib.photo.base.core.bitmap.BitmapLoader;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.FileUtils;
import mobi.alriro.module_bgview.newbgview.BgViewNewCollage;
import velronex.photoeditor.pictureart.magic.MagicActivity;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;
import xyz.miviren.collagemaker.R;
import xyz.miviren.collagemaker.Screens;

/** The rules the background panel rests on: gradients from a colour list, and pattern sizing. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRulesTest {

    /** Colours spread evenly: top to bottom for type 0, left to right for any other. */
    @Test
    public void aGradientRunsThroughItsColourList() {
        // Three colours down the height: row 0 is red from edge to edge, row 100 is green to
        // within 3 levels, and row 199 is blue.
        Bitmap down = BitmapLoader.createGradient("#FF0000,#00FF00,#0000FF", 0);
        assertEquals(200, down.getWidth());
        assertEquals(Color.RED, down.getPixel(100, 0));
        assertEquals(Color.RED, down.getPixel(199, 0));
        int middle = down.getPixel(0, 100);
        assertTrue(Color.green(middle) > 250 && Color.red(middle) < 3 && Color.blue(middle) < 3);
        assertEquals(Color.BLUE, down.getPixel(100, 199));

        // Spaces after the comma are accepted. With type 1, column 100 is 128, the grey half-way
        // between black and white.
        Bitmap across = BitmapLoader.createGradient("#000000, #FFFFFF", 1);
        assertEquals(Color.BLACK, across.getPixel(0, 150));
        assertEquals(Color.rgb(128, 128, 128), across.getPixel(100, 0));
        assertEquals(Color.WHITE, across.getPixel(199, 150));
    }

    /**
     * On a 1080-pixel-wide screen, size 50 and margin 30 shrink the 48-pixel tile by 3 (16 px)
     * on a 120-pixel grid, odd rows shifted by half a step; size 100 and margin 90 give 12 px on
     * a 60-pixel grid.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void patternTilesFollowSizeAndMargin() throws Exception {
        // Clears the DIY folder as the panel tests do, so files left by earlier tests do not show
        // up.
        FileUtils.deleteFile(AppPaths.getDir(AppState.diyFolder));
        ActivityController<MagicActivity> controller = BackgroundFragmentTest.openMagic(2);
        MagicActivity host = controller.get();
        List<Bitmap> previews = new ArrayList<>();
        new ViewModelProvider(host, new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class)
                .getPreview().observeForever(previews::add);
        BgViewNewCollage panel = host.findViewById(velronex.photoeditor.pictureart.magic.ViewIds.bgViewCollage);
        Screens.tap(panel.tabLayout.getTabAt(BgViewNewCollage.TAB_PATTERN).view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) panel.pageViews.get(BgViewNewCollage.TAB_PATTERN).getChildAt(1);
        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView);

        // The first pattern's tile colour and its background colour.
        int tile = 0xffe57373;
        int ground = Color.parseColor("#FFF3E0");
        Bitmap pattern = previews.get(0);
        assertEquals(1080, pattern.getWidth());
        // On row 60, tiles are centred at 60 and 180. Pixel 69 is 9 px from a centre, past the 8
        // px half of a 16 px tile, and 120 falls between two tiles.
        assertEquals(tile, pattern.getPixel(60, 60));
        assertEquals(tile, pattern.getPixel(180, 60));
        assertEquals(ground, pattern.getPixel(60 + 9, 60));
        assertEquals(ground, pattern.getPixel(120, 60));
        // Row 180 is shifted by half a step, 60 px, so a tile sits at 120 and ground shows at 60.
        assertEquals(tile, pattern.getPixel(120, 180));
        assertEquals(ground, pattern.getPixel(60, 180));

        SeekBar size = panel.findViewById(R.id.bgview_size);
        // The size bar is set without a stop event; the margin bar's stop event below posts one
        // preview that uses both values.
        size.setProgress(100);
        SeekBar margin = panel.findViewById(R.id.bgview_margin);
        margin.setProgress(90);
        shadowOf(margin).getOnSeekBarChangeListener().onStopTrackingTouch(margin);
        pattern = previews.get(previews.size() - 1);
        // On the 60 px grid, tiles sit at 30 and 90. Pixel 37 is 7 px off centre, past half of 12
        // px, and row 90 is shifted 30 px so a tile sits at 60.
        assertEquals(tile, pattern.getPixel(30, 30));
        assertEquals(tile, pattern.getPixel(90, 30));
        assertEquals(ground, pattern.getPixel(30 + 7, 30));
        assertEquals(tile, pattern.getPixel(60, 90));
        // Closed here, since this class has no @After to close the screen.
        controller.pause().stop().destroy();
    }
}
