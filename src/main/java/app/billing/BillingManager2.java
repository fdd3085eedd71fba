/*
 * Receives billing-client callbacks and turns two kinds of failure into delayed toast messages,
 * while the other callbacks do nothing. Connection errors and purchase failures are reported only
 * when the caller passes a true setup-finished flag. Logging and toasts go through shared app
 * state, and each toast is posted one second late on a handler created with this object.
 */
package app.billing;

import android.os.Handler;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AppState;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.Strings;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.List;

public class BillingManager2 {

    public String errorMessage = null;


    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs this
     * object, so instances must be created on a thread that has one.
     */
    private Handler handler = new Handler();


    public void onSetupFinished(boolean  mSubClientSetupFinished){

    }


    public void onDisconnected(){

    }


    public boolean verifyPurchase(Purchase purchase ,boolean  isSubs ){

        return false;
    }

    public void onSkuDetailsLoaded(String dialogShow,  List<SkuDetails> skuList,  boolean  mSubClientSetupFinished){

    }


    public void onConsumeResponse(String sku,boolean  mSubClientSetupFinished){

    }

    public boolean handlePurchase(String dialogShow ,Purchase purchase ,  boolean  mSubClientSetupFinished){
        return false;
    }

    public void onConnectError(BillingManager.Connection connection ,  boolean  mSubClientSetupFinished){


        // When the flag is false the error is dropped, with no log and no toast.
        if( mSubClientSetupFinished ) {

            DebugLog.log("Google 连接失败");
            AppState.getLogger().log("[Google] connect error");

            showToast( Strings.billingConnectError);

        }

    }


    public void onPurchaseFailed(BillingManager.Connection connection ,int resultCode,  boolean  mSubClientSetupFinished){



        if( mSubClientSetupFinished ) {

            // Only ITEM_UNAVAILABLE and ITEM_ALREADY_OWNED produce a message; any other code, such
            // as USER_CANCELED, gives no feedback.
            switch(resultCode) {
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE :
                    showToast( Strings.billingItemUnavailable);
                    break;

                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED :
                    showToast( Strings.billingItemAlreadyOwned);
                    break;

            }

        }

    }

    public void onAcknowledged(boolean  mSubClientSetupFinished){

    }

    // Shows the message one second later on the main thread's handler
    private void showToast(final  int tipResId){


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // An exception from building or showing the toast is caught and printed, so it
                // does not escape the posted runnable.
                try {
                    Toast.makeText(AppState.context, tipResId, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },1000);



    }



}
