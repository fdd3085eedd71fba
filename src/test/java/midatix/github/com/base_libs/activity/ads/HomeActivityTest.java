/*
 * Covers the static and activity parts of HomeActivity: the saved language code and the Locale it
 * maps to, the storage permission dialog, ad unit lookup, and the billing state when nothing was
 * bought. Each test uses the Robolectric application directly, with no shared setup.
 */
package midatix.github.com.base_libs.activity.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import app.ads.AdConfig;
import app.billing.SubscriptionStore;
import xyz.miviren.collagemaker.R;

/** The base every screen stands on: locale choice, permission flow, ad units and billing state. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedLanguageIsReadBackAndUnknownFallsBackToSystem() {
        HomeActivity.setsplocalinfo(app, HomeActivity.devalue);
        assertEquals(HomeActivity.devalue, HomeActivity.getsplocalinfo(app));
        // A stored code maps to a language and country pair; devalue gives de_DE.
        assertEquals(new Locale("de", "DE"), HomeActivity.getlocalinfo(app));

        HomeActivity.setsplocalinfo(app, "xx");
        // An unrecognised code such as xx yields the locale of the application's current
        // configuration.
        assertEquals(app.getResources().getConfiguration().locale, HomeActivity.getlocalinfo(app));

        HomeActivity.setsplocalinfo(app, HomeActivity.frvalue);
        HomeActivity.setlocal(app);
        // setlocal changes the JVM-wide default Locale, not only this activity's locale.
        assertEquals(new Locale("fr", "FR"), Locale.getDefault());
    }

    @Test
    public void permissionIsAskedThroughTheDialogUntilGranted() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();

        // Without the grant it returns false and shows the permission dialog instead of asking the
        // system directly.
        assertFalse(activity.requestPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.permission_title),
                ((TextView) dialog.getWindow().findViewById(R.id.text_title)).getText().toString());
        // The system request comes only from the dialog's tv_set button, and it is made with
        // EXTERNAL_STORAGE_REQ_CODE.
        dialog.getWindow().findViewById(R.id.tv_set).performClick();
        assertEquals(HomeActivity.EXTERNAL_STORAGE_REQ_CODE,
                shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once storage is granted, the same call returns true.
        assertTrue(activity.requestPermission());
    }

    @Test
    public void adUnitsComeFromTheVariantMap() {
        AdConfig config = AdConfig.getInstance();
        assertNotNull(config.getAdUnitId("Gift"));
        // Gift has a unit in the map and NativeHome has none, so a name with no unit returns null.
        assertNull(config.getAdUnitId("NativeHome"));
    }

    @Test
    public void unpaidBillingLeavesTheAppFree() {
        Robolectric.buildActivity(HomeActivity.class).setup().get().initGoogle();
        // The looper is idled so that anything initGoogle posted runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SubscriptionStore.checkLocalPurchases(app));
        // The default given is false, so this passes whether the flag is absent or stored as
        // false.
        assertFalse(app.getSharedPreferences("subscription", Context.MODE_PRIVATE).getBoolean("subscribed", false));
    }
}
