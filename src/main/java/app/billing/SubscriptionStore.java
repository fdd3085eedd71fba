package app.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.List;

import midatix.github.com.base_libs.Utils.PreferenceUtil;

/**
 * The pro state: an active subscription or a bought one-time product, kept in preferences.
 */
public final class SubscriptionStore {

    /** Prices from Play: the year plan, the month plan and the discounted year plan (list prices until Play answers). */
    public static String sessionKey = "$7.99";
    public static String sessionToken = "$1.99";
    public static String sessionId = "$4.99";

    public static boolean isChecked;
    public static boolean isSubscribed;

    private static final String FILE = "subscription";
    private static final String KEY = "subscribed";

    private SubscriptionStore() {
    }

    /** The central pro check. */
    public static boolean checkLocalPurchases(Context context) {
        return (Boolean) PreferenceUtil.get(context, FILE, KEY, false) || PurchaseStore.hasOneTimePurchase();
    }

    /** Stores whether Play lists an active subscription. */
    public static void handleSubscriptions(List<Purchase> subscriptions, Context context) {
        boolean active = false;
        for (Purchase purchase : subscriptions) {
            active |= purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        }
        isSubscribed = active;
        PreferenceUtil.put(context, FILE, KEY, active);
    }

    /** A completed purchase makes the app pro. */
    public static void handlePurchase(Purchase purchase, Context context) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            isSubscribed = true;
            PreferenceUtil.put(context, FILE, KEY, true);
        }
    }
}
