/*
 * Shows banner items from BannerActivity in a vertical RecyclerView and sells ad removal through
 * Google Play billing. Tapping an item's download action calls payforad, which starts the in-app
 * purchase when the billing helper is ready. The purchase listener then turns ads off in the
 * application and in shared settings, drops the first banner and refreshes the list. Whether a
 * purchase succeeded is kept in re and returned with result code 1101 when the user leaves by the
 * back key or the back view. Toasts from billing callbacks are posted one second late through the
 * activity's handler.
 */
package mobi.alriro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.socks.library.KLog;

import java.util.List;

import mobi.alriro.common.R;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.AdshowHelp;
import mobi.alriro.common.widget.adapters.HomerecAdapter;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.newsticker.activity.BannerActivity;
import mobi.alriro.newsticker.activity.adapter.BannerBean;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.newsticker.util.ClickStyle;

public class ShopActivity extends FragmentActivityTemplate {
    private HomerecAdapter adapter;
    private RecyclerView rcyBanner;
    /**
     * Filled in onCreate only while still null; the adapter gets this same list, so removing an
     * entry and notifying the adapter updates what is shown.
     */
    public List<BannerBean> banners;



    /**
     * Created with the activity, so it posts to the main thread's looper; dotoast uses it to delay
     * toasts.
     */
    private Handler handler = new Handler();

    /**
     * Set to true only by a successful purchase, and handed back to the caller as the "re" extra
     * by overthis.
     */
    private boolean re=false;

    /**
     * Static reference to the most recently created ShopActivity, read by the background thread in
     * onDestroy to reach Glide's disk cache.
     */
    private static Context ShopContext;

    private GoogleBillingUtil googleBillingUtil;
    /**
     * Both listeners are created once in initgoogle and reused if it runs again.
     */
    private GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener = null;
    private GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);


        if (banners == null) {
            banners = BannerActivity.getBanners();
        }
        rcyBanner = (RecyclerView) findViewById(R.id.rcy_banner);
        adapter = new HomerecAdapter(ShopActivity.this, banners);
        adapter.setOnItemDownload(new HomerecAdapter.onItemClickListener() {

            @Override
            public void onItemDownload() {
                payforad();
            }
        });
        rcyBanner.setHasFixedSize(true);
        rcyBanner.setLayoutManager(new LinearLayoutManager(ShopActivity.this));
        rcyBanner.setAdapter(adapter);

        // Must be set before onDestroy starts the disk-cache thread that reads it.
        ShopContext = this;


        View shopback = findViewById(R.id.shop_back);
        shopback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overthis();
            }
        });
        ClickStyle.setClickStyle(shopback, findViewById(R.id.btn_shop_back));
        TextView title_view = (TextView) findViewById(R.id.title_name);
        title_view.setTypeface(AppState.typeface);



        initgoogle();

    }

    private void initgoogle() {
        // Billing is only set up while ads are still shown; otherwise no listener or billing
        // helper is created here.
        if (FotoCollageApplication.isIsShowAd()) {
            if (mOnPurchaseFinishedListener == null) {
                mOnPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseSuccess(List<com.android.billingclient.api.Purchase> purchases) {
                        KLog.e("PurchaseSuccess");
                        // Success sequence: mark re, let AdshowHelp inspect the purchases, switch
                        // ads off in memory, show a delayed toast, then store ISBUY_AD in shared
                        // settings.
                        re = true;
                        AdshowHelp.ishidead(purchases);

                        FotoCollageApplication.setIsShowAd(false);

                        dotoast(R.string.forgooglebuyok);

                        UtilsShared.setBoolean(AppState.context, UtilsShared.SettingField.ISBUY_AD, true);
                        //删除广告list
                        banners.remove(0);
                        // The first banner is removed from the shared list before the adapter
                        // redraws every row.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPurchaseFail(int responseCode) {
                        KLog.e("PurchaseFail" + responseCode);
                        // Only these four response codes get a specific toast; any other code is
                        // only logged.
                        switch (responseCode) {
                            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                                dotoast(R.string.forgooglebuy_item_already_owned);
                                break;
                            case BillingClient.BillingResponse.DEVELOPER_ERROR:
                                dotoast(R.string.forgooglebuy_developer_error);
                                break;
                            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                                dotoast(R.string.forgooglebuy_billing_unavailable);
                                break;
                            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                                dotoast(R.string.forgooglebuy_item_unavailable);
                                break;
                        }
                    }

                    @Override
                    public void onPurchaseError() {
                        KLog.e("PurchaseError");
                        dotoast(R.string.forgoogleerrortoast);
                    }
                };
            }

            if (mOnStartSetupFinishedListener == null) {
                mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    @Override
                    public void onSetupSuccess() {
                        KLog.e("SetupSuccess");
                    }

                    @Override
                    public void onSetupFail(int responseCode) {
                        KLog.e("onSetupFail  responseCode==" + responseCode);
                    }

                    @Override
                    public void onSetupError() {
                        KLog.e("SetupError");
                    }
                };
            }

            // Both listeners are attached before build, which receives the application context
            // rather than the activity.
            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .build(getApplicationContext());
        }
    }

    private void dotoast(final int toastid) {
        // The toast runs 1000 ms later on the handler and uses AppState.context; any exception
        // while showing it is printed and swallowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(AppState.context, toastid, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void payforad() {
        // When billing is not ready the generic error toast shows at once, not through the delayed
        // dotoast.
        if (googleBillingUtil.isReady()) {
            googleBillingUtil.purchaseInApp(ShopActivity.this, AdshowHelp.getAdkey());
        } else {
            Toast.makeText(ShopActivity.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
        }

        try {
            // The analytics event is logged on every tap, whether or not a purchase started; a
            // logging failure is only printed.
            Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("click Remove ad", "click Remove ad"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1003 answered with result 1004 is handled, and the list is fully refreshed
        // only when the "refresh" extra is true.
        if (requestCode == 1003 && resultCode == 1004) {
            int position = data.getIntExtra("position", 0);

            boolean refresh = data.getBooleanExtra("refresh", false);
            if (refresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through overthis so the result is set, and returning true consumes the key;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overthis();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    public void overthis() {
        Intent intent = new Intent();
        intent.putExtra("re",re);
        setResult(1101, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Glide's memory cache is cleared on the main thread, while clearDiskCache has to run on a
        // background thread, hence the new Thread.
        Glide.get(this).clearMemory();
        Glide.get(getApplicationContext()).clearMemory();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ShopContext).clearDiskCache();
            }
        }).start();

        // The adapter gets its own cleanup call before it is detached from the RecyclerView and
        // both references are dropped.
        if (adapter != null) {
            adapter.ondestory();
        }
        rcyBanner.setAdapter(null);
        adapter = null;
        rcyBanner = null;
    }
}
