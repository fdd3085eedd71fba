/*
 * Runs one purchase query through BillingManager for a single product type and passes the returned
 * purchases to a callback. Each execute call logs the request and starts a new query.
 */
package lib.base.common.core.service.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.BillingManager;
import midatix.github.com.base_libs.Utils.DebugLog;

/**
 * Asks Play for the purchases of one product type and hands them to a callback.
 */
public class PurchaseQueryTask {

    public interface QueryCallback {
        void onResult(List<Purchase> purchases);
    }

    private final BillingManager billingManager;
    /**
     * Used only in the log line to show who asked.
     */
    private final String from;
    private final String skuType;
    private final QueryCallback callback;

    public PurchaseQueryTask(BillingManager billingManager, String from, String skuType, QueryCallback callback) {
        this.billingManager = billingManager;
        this.from = from;
        this.skuType = skuType;
        this.callback = callback;
    }

    public void execute() {
        DebugLog.log("query " + skuType + " purchases for " + from);
        // Only the purchase list reaches the callback; the billing result that comes with it is
        // dropped here.
        billingManager.queryPurchases(skuType, (result, purchases) -> callback.onResult(purchases));
    }
}
