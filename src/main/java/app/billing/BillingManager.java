/*
 * Wraps one Google Play BillingClient, shared through a lazily created singleton, and reports
 * every outcome to a single BillingManager2 listener. Call init before connect, because connect,
 * the queries and consume all use the client and listener that init sets. When setup succeeds,
 * connect asks for the prices of both product types and for the owned purchases of both types. It
 * caches the results in lists that launchPurchase and the getters read later. Purchase results
 * from the billing flow come back through onPurchasesUpdated. release ends the connection, drops
 * the client and clears the flag, so init must run again before the next connect.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's Google Play billing connection: one client, one listener, prices and purchases.
 */
public class BillingManager {

    /** The kind of product a call was about. */
    public enum Connection {
        /**
         * launchPurchase chooses SUBS when the product name contains "subscribe" and INAPP
         * otherwise; the value only labels error callbacks.
         */
        INAPP, SUBS
    }

    /** Every product the app sells. */
    public static final String[] skus = {
            "youcollage_subscribe_year_799", "youcollage_subscribe_year_499", "collagemaker_subscribe_month",
            "photoeditor_subscribe_year_599", "photoeditor_subscribe_month", "insquare_subscribe_year",
            "insquare_subscribe_month", "fotocollage_subscribe_year", "fotocollage_subscribe_month",
            "fotocollage_subscribe_oneyear", "squarequick_subscribe_year", PurchaseStore.inSquareOneTime,
            PurchaseStore.photoEditorOneTime1499, PurchaseStore.fotoCollageOneTime,
            PurchaseStore.fotoCollageFestivalOneTime, PurchaseStore.squareQuickOneTime};

    /**
     * release does not clear this, so after a reconnect the same object and its cached lists are
     * reused.
     */
    private static BillingManager instance;
    /**
     * Static and shared by all callers: the setup callback sets it, and a disconnect or release
     * clears it.
     */
    private static boolean connected;

    private BillingClient client;
    private BillingManager2 listener;
    /**
     * Filled by querySkuDetails with the results of both types and never cleared here, so each
     * later successful setup appends to it; launchPurchase takes the first entry whose product
     * matches.
     */
    private final List<SkuDetails> skuDetails = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Purchase> subscriptions = new ArrayList<>();

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void release() {
        if (instance != null && instance.client != null) {
            instance.client.endConnection();
            instance.client = null;
        }
        connected = false;
    }

    /** Registers the listener that receives the connection, price and purchase callbacks. */
    public void init(Activity activity, BillingManager2 listener) {
        // The listener is replaced on every init, even when the client already exists, so the
        // latest caller receives all callbacks.
        this.listener = listener;
        // The client is built only once, and its purchase listener always routes to
        // onPurchasesUpdated.
        if (client == null) {
            client = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener((result, list) -> onPurchasesUpdated(result, list))
                    .enablePendingPurchases()
                    .build();
        }
    }

    public BillingManager connect(Activity activity) {
        // When already connected, the listener gets onAcknowledged(true) at once and no new setup
        // starts.
        if (connected) {
            listener.onAcknowledged(true);
            return this;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                listener.onSetupFinished(connected);
                if (connected) {
                    // Starts four asynchronous queries without waiting for any of them, so their
                    // answers can arrive in any order, even after onAcknowledged below.
                    querySkuDetails(BillingClient.SkuType.SUBS);
                    querySkuDetails(BillingClient.SkuType.INAPP);
                    queryPurchases(BillingClient.SkuType.INAPP, (r, list) -> setList(purchases, list));
                    queryPurchases(BillingClient.SkuType.SUBS, (r, list) -> setList(subscriptions, list));
                } else {
                    // A failed setup is reported as a subscription error with false as the last
                    // argument, while launchPurchase passes true.
                    listener.onConnectError(Connection.SUBS, false);
                }
                listener.onAcknowledged(connected);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Once this is false, queryPurchases and launchPurchase answer as disconnected
                // until connect succeeds again.
                connected = false;
                listener.onDisconnected();
            }
        });
        return this;
    }

    /**
     * Clears the list and then refills it, so it holds exactly the latest query's purchases.
     */
    private static void setList(List<Purchase> target, List<Purchase> list) {
        target.clear();
        target.addAll(list);
    }

    private void querySkuDetails(String skuType) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skus)).setType(skuType).build();
        client.querySkuDetailsAsync(params, (result, list) -> {
            // A null list counts as a failure even when the code is OK; the listener then gets an
            // empty list and false, never null.
            boolean ok = result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null;
            if (ok) {
                skuDetails.addAll(list);
            }
            listener.onSkuDetailsLoaded(skuType, ok ? list : new ArrayList<>(), ok);
        });
    }

    /** Asks Play for the purchases of one product type. */
    public void queryPurchases(String skuType, PurchasesResponseListener responseListener) {
        // Without a connection the answer comes synchronously on the caller's thread, with
        // SERVICE_DISCONNECTED and an empty list, so responseListener may run before this method
        // returns.
        if (!connected) {
            responseListener.onQueryPurchasesResponse(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(),
                    new ArrayList<>());
            return;
        }
        client.queryPurchasesAsync(skuType, responseListener);
    }

    /**
     * Returns a copy, so callers cannot change the cache; the list stays empty until connect's
     * purchase query answers.
     */
    public List<Purchase> getPurchases(Activity activity) {
        return new ArrayList<>(purchases);
    }

    public List<Purchase> getSubscriptions(Activity activity) {
        return new ArrayList<>(subscriptions);
    }

    public void launchPurchase(Activity activity, String sku) {
        // For example, "insquare_subscribe_month" gives SUBS and "insquare_onetime" gives INAPP.
        Connection connection = sku.contains("subscribe") ? Connection.SUBS : Connection.INAPP;
        if (!connected) {
            listener.onConnectError(connection, true);
            return;
        }
        // Needs the details cached by querySkuDetails; a product Play has not described yet, or
        // one not in skus, ends in ITEM_UNAVAILABLE.
        for (SkuDetails details : skuDetails) {
            if (details.getSku().equals(sku)) {
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                return;
            }
        }
        listener.onPurchaseFailed(connection, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, true);
    }

    /** Consumes a bought one-time product so that it can be bought again. */
    public void consume(Activity activity, String purchaseToken) {
        // Needs init to have run, because there is no connection check here; the listener gets the
        // token and whether the code was OK.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                (result, token) -> listener.onConsumeResponse(token,
                        result.getResponseCode() == BillingClient.BillingResponseCode.OK));
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        // Each purchase goes to verifyPurchase with true only when its state is PURCHASED, so
        // pending purchases arrive with false.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                listener.verifyPurchase(purchase, purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
            }
        } else {
            // Every code other than OK, a user cancel among them, is reported as a subscription
            // failure, whatever the product was.
            listener.onPurchaseFailed(Connection.SUBS, result.getResponseCode(), true);
        }
    }
}
