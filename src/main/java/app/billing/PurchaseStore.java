/*
 * Names the five one-time products and stores a true or false flag per product in the
 * "local_purchases" preferences file. It also decides whether a Play purchase or the stored flags
 * grant the one-time rights. saveGooglePurchases writes flags from a Play list. isPurchased and
 * hasOneTimePurchase read them back through AppState.context, so that context must be set before
 * any read.
 */
package app.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

/**
 * One-time purchases: the products, their prices, and which were bought (kept in preferences).
 */
public final class PurchaseStore {

    /**
     * These five names also appear in BillingManager.skus and make up ONE_TIME below.
     */
    public static final String inSquareOneTime = "insquare_onetime";
    public static final String photoEditorOneTime1499 = "photoeditor_onetime_1499";
    public static final String fotoCollageOneTime = "fotocollage_onetime";
    public static final String fotoCollageFestivalOneTime = "fotocollage_festival_onetime";
    public static final String squareQuickOneTime = "squarequick_onetime";

    /** Prices of the one-time products, when Play has given them. */
    public static String placeholderSkuA;
    public static String placeholderSkuB;

    private static final String FILE = "local_purchases";
    private static final String[] ONE_TIME = {inSquareOneTime, photoEditorOneTime1499, fotoCollageOneTime,
            fotoCollageFestivalOneTime, squareQuickOneTime};

    private PurchaseStore() {
    }

    /** Records each purchased product of the list as bought. */
    public static void saveGooglePurchases(List<Purchase> purchases, Context context) {
        for (Purchase purchase : purchases) {
            // Only PURCHASED entries are written, and a purchase covering several products sets a
            // flag for each; nothing here writes false.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String sku : purchase.getSkus()) {
                    saveLocalBuyState(true, context, sku);
                }
            }
        }
    }

    public static boolean hasNoAdsPurchase(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (isNoAdsPurchase(purchase)) {
                return true;
            }
        }
        return false;
    }

    /** A bought one-time product removes the ads. */
    public static boolean isNoAdsPurchase(Purchase purchase) {
        // The state is checked first, so a pending purchase never counts; one one-time product in
        // the purchase is enough.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        for (String sku : purchase.getSkus()) {
            if (isOneTime(sku)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOneTime(String sku) {
        for (String oneTime : ONE_TIME) {
            if (oneTime.equals(sku)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPurchased(String buyKey) {
        // A null or empty key gives false without reading preferences, and a key never stored also
        // reads as false.
        return buyKey != null && !buyKey.isEmpty()
                && (Boolean) PreferenceUtil.get(AppState.context, FILE, buyKey, false);
    }

    /** True when any one-time product is recorded as bought. */
    static boolean hasOneTimePurchase() {
        // Reads the stored flags, not Play, so the result follows the last saveGooglePurchases or
        // saveLocalBuyState writes.
        for (String sku : ONE_TIME) {
            if (isPurchased(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Stores the "ads removed" flag. */
    public static void saveShowAd(boolean adRemoved) {
        // Written under the shared ISBUY_AD key, not into the local_purchases file.
        PreferenceUtil.putBoolean(AppState.context, PreferenceUtil.Key.ISBUY_AD, adRemoved);
    }

    public static void saveLocalBuyState(boolean bought, Context context, String sku) {
        // Passing false clears a product's bought flag.
        PreferenceUtil.put(context, FILE, sku, bought);
    }
}
