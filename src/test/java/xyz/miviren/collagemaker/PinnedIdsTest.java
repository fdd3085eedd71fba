/*
 * Checks that integer ids held as constants in several id-holder classes still resolve, through
 * the app's packaged Resources, to the expected resource type and entry names. A test fails if the
 * numbers and the table drift apart.
 */
package xyz.miviren.collagemaker;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's numeric ids are what the packaged resource table holds. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    /**
     * Builds "type/entry" for an id, such as "anim/item_layout". An id missing from the table
     * makes Resources throw NotFoundException, so that case ends the test with an exception rather
     * than a failed assertion.
     */
    private static String entry(int id) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
    }

    @Test
    public void eachPinnedTypeResolvesToItsName() {
        // Each line pins one holder class's constant to the type and entry it must name. The type
        // in the expected string is not always what the constant's name suggests.
        assertEquals("anim/item_layout", entry(app.ids.ResourceIds.itemLayout));
        assertEquals("anim/attr_id01", entry(velronex.photoeditor.pictureart.magic.AttrIds.attrId01));
        assertEquals("color/colorPrimary", entry(app.ids.ThemeIds.colorPrimary));
        assertEquals("color/dimenId02", entry(velronex.photoeditor.pictureart.magic.DimenIds.dimenId02));
        assertEquals("string/stringHint", entry(app.ids.StringIds.stringHint));
        assertEquals("layout/resource_id1", entry(app.ads.ResourceIds.resourceId1));
        assertEquals("raw/string_id02", entry(velronex.photoeditor.pictureart.magic.StringIds.stringId02));
        assertEquals("id/playButtonId", entry(velronex.photoeditor.pictureart.magic.ViewIds.playButtonId));
    }
}
