/*
 * Checks EditorViewModel with no activity around it. Values handed to its post and increment
 * methods come back out of the matching LiveData getters. The picked-URI list is edited by insert
 * position and removal, and the menu and watermark catalogues have a fixed order. Robolectric
 * supplies the Android classes it touches, such as Uri.
 */
package velronex.photoeditor.pictureart.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;
import velronex.photoeditor.pictureart.magic.bean.AnimationBean;
import velronex.photoeditor.pictureart.magic.bean.WatermarkBean;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

@RunWith(RobolectricTestRunner.class)
public class EditorViewModelTest {

    @Test
    public void liveDataCarryWhatThePanelsPost() {
        EditorViewModel vm = new EditorViewModel();
        AnimationBean spin = vm.getAnimationBeans().get(9);
        vm.postAnimation(spin);
        vm.postBorderWidth(6);
        vm.postBorderColorIndex(3);
        vm.postScale(new Pair<>(1, 1));
        WatermarkBean style = vm.getWatermarkBeans().get(1);
        vm.postWatermark(style);
        // A single increment reads back as 1 from getStickerAnimRequest.
        vm.incrementStickerAnimRequest();

        assertSame(spin, vm.getAnimation().getValue());
        assertEquals(6, (int) vm.getBorderWidth().getValue());
        assertEquals(3, (int) vm.getBorderColorIndex().getValue());
        assertEquals(new Pair<>(1, 1), vm.getScale().getValue());
        assertSame(style, vm.getWatermark().getValue());
        assertEquals(1, (int) vm.getStickerAnimRequest().getValue());
    }

    @Test
    public void pickedUrisGrowAndShrinkInPlace() {
        EditorViewModel vm = new EditorViewModel();
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse("content://a"));
        vm.postPickedUris(uris);
        // Index -1 appends b at the end and index 0 puts c at the front, giving [c, a, b].
        // Removing a, which is found by an equal Uri, leaves [c, b].
        vm.addPickedUri(Uri.parse("content://b"), -1);
        vm.addPickedUri(Uri.parse("content://c"), 0);
        vm.removePickedUri(Uri.parse("content://a"));
        assertEquals("[content://c, content://b]", vm.getPickedUris().getValue().toString());
    }

    @Test
    public void cataloguesFollowTheMenuOrder() {
        EditorViewModel vm = new EditorViewModel();
        // The bottom menu has eight entries, and the last one, at index 7, is the add entry.
        assertEquals(8, vm.getBottomBeans().size());
        assertEquals(xyz.miviren.collagemaker.R.string.magic_menu_add, vm.getBottomBeans().get(7).getTextResId());
        // The first watermark style has no black image resource, which it marks with -1.
        assertEquals(-1, vm.getWatermarkBeans().get(0).getResShowBlackId());
    }
}
