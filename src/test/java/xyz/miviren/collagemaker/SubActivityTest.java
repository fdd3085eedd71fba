/*
 * Exercises the pro page as AppState.openPro starts it, with no Play billing connection. openPro
 * captures the intent a plain host activity sends for a result and adds a "countdown" flag. It
 * then drives the page's lifecycle by hand around the banner carousel's endless scroll. The tests
 * check the fallback prices, the error toast on a purchase attempt, and the discount shown with a
 * countdown. They also check a purchase fed straight into BillingManager's update callback, and
 * the expiry check of a stored countdown.
 */
package xyz.miviren.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.billing.BillingManager;
import app.billing.SubscriptionStore;
import midatix.github.com.base_libs.Utils.AppState;

/** The pro page as AppState.openPro opens it; the Play service is absent here. */
@RunWith(RobolectricTestRunner.class)
public class SubActivityTest {

    /** Opens the pro page the way the program does and returns it started with that intent. */
    private SubActivity openPro(boolean countdown) {
        // A bare activity hosts the call, so the intent it starts for a result can be read back
        // from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.openPro(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code must match so that the result set later reaches the host.
        assertEquals(AppState.subRequestCode, started.requestCode);
        // Each test chooses whether the page opens with the discount countdown.
        Intent intent = started.intent.putExtra("countdown", countdown);
        // The carousel's scroll never ends, so the host's frames would never go idle: hold the
        // frames while the page resumes and stop that one scroll.
        ShadowChoreographer.setPaused(true);
        // The steps of setup() are split so that the scroll can be stopped after resume and before
        // visible(), while frames are still held.
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class, intent)
                .create().start().postCreate(null).resume();
        ((RecyclerView) controller.get().findViewById(R.id.recycler_view_banner)).stopScroll();
        ShadowChoreographer.setPaused(false);
        controller.visible();
        // One second of main-looper time lets the page's posted work run before the test reads it.
        idle(1);
        return controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensUnpaidWithDefaultPrices() {
        SubActivity activity = openPro(false);
        // These are the texts the page shows with billing never connected, since no prices arrive
        // from Play.
        assertEquals("$7.99 / year", text(activity, R.id.text_view_free_2));
        assertEquals("$1.99 / month", text(activity, R.id.text_view_sub_1));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_discount).getVisibility());
        assertFalse(BillingManager.isConnected());
        assertFalse(SubscriptionStore.checkLocalPurchases(activity));
    }

    @Test
    public void purchaseWithoutPlayServiceShowsErrorToast() {
        SubActivity activity = openPro(false);
        // Tapping the yearly offer tries to purchase. With no connection, the toast appears within
        // the two seconds idled next, the page stays open, and nothing is stored.
        activity.findViewById(R.id.image_view_sub_free).performClick();
        idle(2);
        assertEquals(activity.getString(R.string.billingConnectError), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(SubscriptionStore.checkLocalPurchases(activity));
    }

    @Test
    public void countdownShowsTheDiscount() {
        SubActivity activity = openPro(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_discount).getVisibility());
        // A fresh countdown reads just under a day. The "23:5" prefix allows for the second or so
        // already idled.
        assertTrue(text(activity, R.id.tv_discount).startsWith("23:5"));
        assertEquals("$4.99/first year", text(activity, R.id.text_view_free_1));
        assertEquals("then $7.99 / year", text(activity, R.id.text_view_free_2));
        assertEquals("$7.99", text(activity, R.id.bef_discount));
    }

    @Test
    public void purchaseCallbackMakesProAndSuccessDialogReturnsResult() throws Exception {
        SubActivity activity = openPro(false);
        // Built from order JSON and a signature in the form Play delivers; the productId is the
        // one the callback receives.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"xyz.miviren.collagemaker\","
                + "\"productId\":\"youcollage_subscribe_year_799\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\"}", "signature");
        // Reached through reflection so the callback runs as if Play had reported a purchase,
        // though no client is connected.
        Method updated = BillingManager.class.getDeclaredMethod("onPurchasesUpdated", BillingResult.class, List.class);
        updated.setAccessible(true);
        updated.invoke(BillingManager.getInstance(),
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        // The purchase is now stored locally, so the user counts as pro.
        assertTrue(SubscriptionStore.checkLocalPurchases(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The success text is the string with each "!" followed by two CRLF line breaks, so "a!b"
        // becomes "a!\r\n\r\nb".
        assertEquals(activity.getString(R.string.forgooglebuyok).replace("!", "!\r\n\r\n"),
                ((TextView) dialog.findViewById(R.id.tv_success)).getText().toString());
        // Closing the dialog sets the page's result to subResultCode for the host and finishes the
        // page.
        dialog.findViewById(R.id.fl_close).performClick();
        idle(1);
        assertEquals(AppState.subResultCode, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredCountdownIsNotActive() {
        long past = System.currentTimeMillis() - 1000;
        // A countdown end time stored one second in the past, under the same preference and key
        // the page uses, must read as not active.
        midatix.github.com.base_libs.Utils.PreferenceUtil.put(RuntimeEnvironment.getApplication(), "countdown", "time", past);
        assertFalse(SubActivity.loadCountdown(RuntimeEnvironment.getApplication()));
    }
}
