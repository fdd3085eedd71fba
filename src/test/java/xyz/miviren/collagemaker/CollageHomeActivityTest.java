/*
 * Robolectric tests of the home screen. Each test builds a fresh home activity, acts on it by
 * tapping views or sending a back key, and then checks what followed: intents recorded as started
 * on the application's shadow, the latest alert dialog, the latest toast, log lines, and whether
 * home is finishing. The application and its shadow are shared by every screen built in a test, so
 * granted permissions, installed packages and the queue of started intents carry over from one
 * home() call to the next.
 */
package xyz.miviren.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module_gallery.GalleryActivity;
import com.example.module_setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

/** Home: tiles, settings icon, gift, follow tile, back. */
@RunWith(RobolectricTestRunner.class)
public class CollageHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void whatsNewWasSeen() {
        // Stored before any home() call, so every screen a test builds reads this flag already set
        // to true.
        PreferenceUtil.put(app, "version_updata_alert", "version_updata_alert", true);
    }

    private CollageHomeActivity home() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and can take taps.
        return Robolectric.buildActivity(CollageHomeActivity.class).setup().get();
    }

    private void back(CollageHomeActivity home) {
        // Calls onKeyDown directly with a down event only; no up event and no window dispatch are
        // involved.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tileWithoutPermissionShowsTheDialog() {
        CollageHomeActivity home = home();
        Screens.tap(home.findViewById(R.id.layout_collage));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_set));
        // An empty queue of started intents shows the tap opened nothing while storage permission
        // is missing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachTileOpensTheGalleryInItsModeAndHomeFinishes() {
        // Granted once on the application's shadow, so it still holds for each fresh home the loop
        // builds.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] tiles = {R.id.layout_collage, R.id.layout_freestyle, R.id.layout_editor, R.id.layout_magic};
        // Collage and freestyle both expect key 1, editor 3 and magic 5; the boolean extra in
        // flags is what tells the first two apart.
        int[] keys = {1, 1, 3, 5};
        String[] flags = {AppState.KEY_COLLAGE, AppState.KEY_DIY, AppState.KEY_ONEPIC, AppState.KEY_MAGIC};
        for (int i = 0; i < tiles.length; i++) {
            // A new home for each tile, since every tap is expected to leave the previous one
            // finishing.
            CollageHomeActivity home = home();
            Screens.tap(home.findViewById(tiles[i]));
            GalleryActivity gallery = Screens.next(GalleryActivity.class);
            Intent intent = gallery.getIntent();
            assertEquals(keys[i], intent.getIntExtra("start_activity_key", 0));
            assertTrue(intent.getBooleanExtra(flags[i], false));
            assertTrue(home.isFinishing());
        }
        // The freestyle tile allows one photo less than the usual limit.
        CollageHomeActivity home = home();
        Screens.tap(home.findViewById(R.id.layout_freestyle));
        assertEquals(AppState.maxPicCount - 1,
                shadowOf(app).getNextStartedActivity().getIntExtra("max_select_pic_key", 0));
        // A quick second tap on the magic tile opens no second gallery.
        home = home();
        Screens.tap(home.findViewById(R.id.layout_magic));
        // The second click bypasses Screens.tap; of the two reads below, the first takes the one
        // recorded start and the second must find the queue empty.
        home.findViewById(R.id.layout_magic).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void settingsIconOpensTheHubAndHomeFinishes() {
        CollageHomeActivity home = home();
        Screens.tap(home.findViewById(R.id.setting_img));
        Screens.next(SettingActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void giftLetsSnowFallAndShowsTheInterstitialUntilBack() {
        CollageHomeActivity home = home();
        Screens.tap(home.findViewById(R.id.ad_balloon));
        assertTrue(home.findViewById(R.id.snowview).isShown());
        // Matches the exact message logged under the CollageMaker tag.
        assertTrue(ShadowLog.getLogsForTag("CollageMaker").stream().anyMatch(l -> l.msg.equals("load ad 显示广告成功")));

        back(home);
        assertFalse(home.findViewById(R.id.snowview).isShown());
        assertFalse(home.isFinishing());
    }

    @Test
    public void followTileShowsThePromoOrTheStorePage() {
        CollageHomeActivity home = home();
        ViewGroup root = home.findViewById(R.id.root);
        Screens.tap(home.findViewById(R.id.layout_follow));
        assertTrue(root.isShown());
        Screens.tap(root.findViewById(R.id.promo_close));
        // Closing the promo both hides the container and empties it, which the child count
        // confirms.
        assertFalse(root.isShown());
        assertEquals(0, root.getChildCount());

        PackageInfo slider = new PackageInfo();
        slider.packageName = "photoslideshow.videomaker.slideshow.fotoslider";
        shadowOf(app.getPackageManager()).installPackage(slider);
        // A new home is built after the install, and its follow label is expected to change from
        // it.
        home = home();
        assertEquals("SquareQuick", ((TextView) home.findViewById(R.id.followtv)).getText().toString());
        Screens.tap(home.findViewById(R.id.layout_follow));
        // The tap now records a view intent whose data is exactly this store URI.
        assertEquals("market://details?id=nocrop.photoeditor.squarequick",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstBackShowsAToastSecondBackExits() {
        CollageHomeActivity home = home();
        back(home);
        // The first back only shows this string as a toast; the second back in the same test
        // finishes home.
        assertEquals(app.getString(R.string.home_back_first), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }
}
