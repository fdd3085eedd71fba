/*
 * Shows a subscription screen that slides up over a dimmed background, runs a looping feature
 * banner and starts yearly or monthly purchases through a shared billing manager. onCreate finds
 * the views, builds the banner and buttons, checks existing purchases and builds a sign-in client.
 * It then picks a discounted countdown layout or the regular one from an expiry time stored in
 * preferences. loadCountdown reads that expiry into the static countdownTime, and startCountdown
 * re-reads it every second to refresh the timer and closes the screen when it runs out. Successful
 * purchases arrive through PurchaseCallback, which shows a success dialog whose close or back
 * action sets the result and animates the screen away.
 */
package xyz.miviren.collagemaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.DateBean;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import app.billing.BillingManager;
import app.billing.BillingManager2;
import app.billing.PurchaseStore;
import app.billing.SubscriptionStore;
import lib.app.core.base.services.config.AppConfig;
import app.tools.AnalyticsHelper;
import midatix.github.com.base_libs.Utils.DebugLog;
import xyz.miviren.collagemaker.ui.BannerAdapter;
import xyz.miviren.collagemaker.ui.BannerScroller;
import xyz.miviren.collagemaker.ui.LinkClickSpan;

import java.util.ArrayList;
import java.util.List;

public class SubActivity extends HomeActivity {
    private ImageView monthLoadingIcon;
    private ImageView yearLoadingIcon;
    private View emojiPanel;
    private View backgroundView;
    private ImageView discountBadge;
    private View discountRow;
    private TextView originalPriceText;
    private View likeView;
    private TextView privacyText;
    private View backButton;
    private List<Integer> slideImageIds;
    private List<String> slideTitles;
    private BannerAdapter bannerAdapter;
    private RecyclerView bannerList;
    private View yearButton;
    private View monthButton;
    private TextView firstYearText;
    private TextView thenYearText;
    private TextView monthPriceText;
    private TextView monthLabelText;
    private BillingManager billingManager;
    private GoogleSignInClient signInClient;
    /**
     * Written by loadCountdown, which replaces it with a new object on each successful read; once
     * the countdown ends it keeps its last value.
     */
    public static DateBean countdownTime;
    private View discountLayout;
    private TextView discountText;
    private View divider;
    /**
     * Set by showSuccessDialog; dismissDialog does nothing while it is null.
     */
    private AlertDialog successDialog;
    private View rootLayout;
    /**
     * True while the stored discount expiry lies in the future; it picks the discounted yearly
     * product and stops updatePrices from overwriting the discount wording.
     */
    private boolean isCountdownActive;

    /**
     * Reports AppState.subResultCode with an empty intent to the caller, then closes through the
     * slide-out animation instead of finishing at once.
     */
    private void returnResult() {
        Intent intent = new Intent();
        setResult(AppState.subResultCode, intent);
        exitWithAnimation();
    }

    /**
     * The shared BillingManager gets a PurchaseCallback before it connects. Subscriptions and
     * stored purchases are synced only when the connection is already reported as up.
     */
    private void checkPurchase() {
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.init(this, new PurchaseCallback());
        this.billingManager = billingManager.connect(this);
        if (BillingManager.isConnected()) {
            DebugLog.log("检查购买情况");
            List<Purchase> googlePurchaseList = this.billingManager.getPurchases(this);
            SubscriptionStore.handleSubscriptions(this.billingManager.getSubscriptions(this), this);
            PurchaseStore.saveGooglePurchases(googlePurchaseList, AppState.context);
            // Returns early unless the list holds the no-ads item, so the ad-removed flag is only
            // ever set here, never cleared.
            if (!PurchaseStore.hasNoAdsPurchase(googlePurchaseList)) {
                return;
            }

            PreferenceUtil.putBoolean(getBaseContext(), PreferenceUtil.Key.ISBUY_AD, true);
            AppState.isAdRemoved = true;
        }
    }

    /**
     * Re-posts itself every second; the loop ends only when onDestroy nulls discountLayout, so the
     * timer text is not touched after the screen is gone.
     */
    private void startCountdown() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (discountLayout == null) {
                    return;
                }
                // Remaining time is recomputed from the stored expiry rather than counted down, so
                // a late tick still shows the right value.
                isCountdownActive = loadCountdown(SubActivity.this);
                if (isCountdownActive) {
                    discountText.setText(countdownTime.getTimeStr());
                    startCountdown();
                } else {
                    // Resetting the stored time to 0 makes every later loadCountdown return false
                    // at once, before this screen closes.
                    PreferenceUtil.put(SubActivity.this, "countdown", "time", 0L);
                    finish();
                }
            }
        }, 1000);
    }

    /**
     * Fades the dim background and slides the root down by its own measured height. finish runs
     * only in the end action, and overridePendingTransition(0, 0) keeps a system transition from
     * playing over the slide.
     */
    private void exitWithAnimation() {
        ViewCompat.animate(backgroundView).alpha(0);
        ViewPropertyAnimatorCompat translationAnimator = ViewCompat.animate(rootLayout);
        translationAnimator.translationY(rootLayout.getMeasuredHeight());
        translationAnimator.withEndAction(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Returns false when no expiry is stored (0) or it has passed. Otherwise it splits the
     * remaining milliseconds into days, hours, minutes and seconds; for example, 90,061,000 ms
     * left gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public static boolean loadCountdown(Context context) {
        long expire = (long) PreferenceUtil.get(context, "countdown", "time", 0L);
        long now = System.currentTimeMillis();
        if (expire == 0) {
            return false;
        }
        long diff = expire - now;
        if (diff <= 0) {
            return false;
        }
        // The constants fit in int (a day is 86,400,000 ms), and because diff is long each
        // division and modulo is done in long.
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        long min = diff % (1000 * 60 * 60) / (1000 * 60);
        long sec = diff % (1000 * 60) / (1000);

        countdownTime = new DateBean();
        countdownTime.setDay(day);
        countdownTime.setHour(hour);
        countdownTime.setMin(min);
        countdownTime.setSec(sec);
        return true;
    }

    /**
     * Sets the terms text, then appends a policy span and a restore span joined by '|', with
     * spaces around the separator. Without LinkMovementMethod the spans would receive no clicks.
     */
    private void setupPrivacyText() {
        String privacyText = getResources().getString(R.string.details_insquare_pro);
        // Swaps one app name for another inside the shared string resource before it is shown.
        privacyText = privacyText.replace("InSquare", "YouCollage");
        this.privacyText.setText(privacyText);

        String policy = getResources().getString(R.string.privacy_polic) + "  ";
        String restore = "  " + getResources().getString(R.string.settingrestore);

        SpannableString spanPolicy = new SpannableString(policy);
        SpannableString spanRestore = new SpannableString(restore);

        LinkClickSpan policyListener = new LinkClickSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                // Opens the policy page in whatever app handles ACTION_VIEW for this URL.
                String url = "https://www.picture-maker.example/privacypolicy.html";
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        };
        LinkClickSpan restoreListener = new LinkClickSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                restorePurchase();
            }
        };
        // Each span covers its whole string, padding spaces included, so tapping a space also
        // triggers it.
        spanPolicy.setSpan(policyListener, 0, policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanRestore.setSpan(restoreListener, 0, restore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.privacyText.append(spanPolicy);
        this.privacyText.append("|");
        this.privacyText.append(spanRestore);
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Also runs the entry animation. The root's height is known only after layout, so a posted
     * runnable moves the root off-screen by that height, makes it visible and animates it back to
     * 0.
     */
    private void setupBanner() {
        backgroundView = findViewById(R.id.back_ground_view);
        ViewCompat.animate(backgroundView).alpha(1);
        discountLayout = findViewById(R.id.rl_discount);
        discountText = (TextView) findViewById(R.id.tv_discount);
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                rootLayout.setTranslationY(rootLayout.getMeasuredHeight());
                rootLayout.setVisibility(View.VISIBLE);
                ViewCompat.animate(rootLayout).translationY(0.0f);
            }
        });

        // Images and titles are paired by index, so both lists must keep the same order and length
        // (eight each).
        slideImageIds = new ArrayList<>();
        slideTitles = new ArrayList<>();
        slideImageIds.add(R.drawable.slide_new_1);
        slideImageIds.add(R.drawable.slide_new_4);
        slideImageIds.add(R.drawable.slide_new_6);
        slideImageIds.add(R.drawable.slide_new_3);
        slideImageIds.add(R.drawable.slide_new_5);
        slideImageIds.add(R.drawable.slide_new_7);
        slideImageIds.add(R.drawable.slide_new_8);
        slideImageIds.add(R.drawable.slide_new_9);

        slideTitles.add(getResources().getString(R.string.remove_ad_photo_editor));
        slideTitles.add(getResources().getString(R.string.pro_filters));
        slideTitles.add(getResources().getString(R.string.pro_stickers));
        slideTitles.add(getResources().getString(R.string.pro_backgros));
        slideTitles.add(getResources().getString(R.string.styl_brushes));
        slideTitles.add(getResources().getString(R.string.pro_collage));
        slideTitles.add(getResources().getString(R.string.pro_magic));
        slideTitles.add(getResources().getString(R.string.pro_gif));

        bannerAdapter = new BannerAdapter(slideImageIds, slideTitles);
        bannerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bannerList.setAdapter(bannerAdapter);
        bannerList.scrollToPosition(1 << 30);
        bannerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drags are left to the RecyclerView; only when the finger lifts or the gesture is
                // cancelled is the event consumed and automatic scrolling restarted.
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                scrollBanner();
                return true;
            }
        });
    }

    /**
     * Puts the prices from SubscriptionStore into the string resources in place of the placeholder
     * amounts. When a price is empty or the network state is -1, its price views are hidden and a
     * loading GIF is shown instead.
     */
    private void updatePrices() {
        String strMonth = getResources().getString(R.string.sub_month);
        String strYear = getResources().getString(R.string.sub_year);
        // As the replacements show, sessionKey supplies the yearly price text and sessionToken the
        // monthly one.
        String strYearReplaced = strYear.replace("7.99", SubscriptionStore.sessionKey);
        String strMonthReplaced = strMonth.replace("1.99", SubscriptionStore.sessionToken);
        if (TextUtils.isEmpty(SubscriptionStore.sessionKey) || AppConfig.getNetworkState() == -1) {
            firstYearText.setVisibility(View.GONE);
            thenYearText.setVisibility(View.GONE);
            discountBadge.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            yearLoadingIcon.setVisibility(View.VISIBLE);
            AppState.loadGif(yearLoadingIcon, yearLoadingIcon, R.drawable.pro_loading);
        }
        if (TextUtils.isEmpty(SubscriptionStore.sessionToken) || AppConfig.getNetworkState() == -1) {
            monthPriceText.setVisibility(View.GONE);
            monthLabelText.setVisibility(View.GONE);
            monthLoadingIcon.setVisibility(View.VISIBLE);
            AppState.loadGif(monthLoadingIcon, monthLoadingIcon, R.drawable.pro_loading_black);
        }
        // During the countdown the "then" text keeps the discount wording set in onCreate.
        if (!isCountdownActive) {
            thenYearText.setText(strYearReplaced);
        }
        monthPriceText.setText(strMonthReplaced);
    }

    private void initSignIn() {
        // Builds the Google sign-in client used when restoring purchases
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        builder.requestId();
        signInClient = GoogleSignIn.getClient(this, builder.build());
    }

    /**
     * Re-runs checkPurchase to refresh the stored purchase state, then opens the Google sign-in
     * screen only if billing is connected. It uses startActivity, so no sign-in result comes back
     * here.
     */
    private void restorePurchase() {
        checkPurchase();
        if (BillingManager.isConnected()) {
            startActivity(signInClient.getSignInIntent());
        }
    }

    /**
     * Scrolls by Integer.MAX_VALUE pixels over Integer.MAX_VALUE ms with BannerScroller as the
     * interpolator, so the banner keeps drifting until a touch stops the scroll.
     */
    private void scrollBanner() {
        bannerList.smoothScrollBy(Integer.MAX_VALUE, 0, new BannerScroller(), Integer.MAX_VALUE);
    }

    /**
     * Each purchase button shows a toast instead of buying while its price is missing or the
     * network state is -1. Otherwise the product ID comes from AppState.appType, and the yearly
     * one also depends on isCountdownActive.
     */
    private void initButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SubscriptionStore.sessionKey) || AppConfig.getNetworkState() == -1) {
                    Toast.makeText(SubActivity.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                } else {
                    AppState.getLogger().log("[Sub] click Year_Sub");
                    if (AppState.appType.equals(AppState.appYouCollage)) {
                        // An active countdown selects the discounted yearly product.
                        if (isCountdownActive) {
                            billingManager.launchPurchase(SubActivity.this, "youcollage_subscribe_year_499");
                        } else {
                            billingManager.launchPurchase(SubActivity.this, "youcollage_subscribe_year_799");
                        }
                    } else if (AppState.appType.equals(AppState.appPhotoEditor)) {
                        billingManager.launchPurchase(SubActivity.this, "photoeditor_subscribe_year_599");
                    } else if (AppState.appType.equals(AppState.appInSquare)) {
                        billingManager.launchPurchase(SubActivity.this, "insquare_subscribe_year");
                    } else {
                        billingManager.launchPurchase(SubActivity.this, "fotocollage_subscribe_year");
                    }
                }
            }
        });
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SubscriptionStore.sessionToken) || AppConfig.getNetworkState() == -1) {
                    Toast.makeText(SubActivity.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                } else {
                    AppState.getLogger().log("[Sub] click Month_Sub");
                    if (AppState.appType.equals(AppState.appYouCollage)) {
                        billingManager.launchPurchase(SubActivity.this, "collagemaker_subscribe_month");
                    } else if (AppState.appType.equals(AppState.appPhotoEditor)) {
                        billingManager.launchPurchase(SubActivity.this, "photoeditor_subscribe_month");
                    } else if (AppState.appType.equals(AppState.appInSquare)) {
                        billingManager.launchPurchase(SubActivity.this, "insquare_subscribe_month");
                    } else {
                        billingManager.launchPurchase(SubActivity.this, "fotocollage_subscribe_month");
                    }
                }
            }
        });

    }

    /**
     * setupPrivacyText is called from here, so privacyText must be found before that call.
     */
    private void initView() {
        discountBadge = (ImageView) findViewById(R.id.ing_bef_discount);
        discountRow = findViewById(R.id.rl_1);
        originalPriceText = (TextView) findViewById(R.id.bef_discount);
        divider = findViewById(R.id.line);
        likeView = findViewById(R.id.image_view_like);
        bannerList = (RecyclerView) findViewById(R.id.recycler_view_banner);
        yearButton = findViewById(R.id.image_view_sub_free);
        monthButton = findViewById(R.id.image_view_sub_month);
        backButton = findViewById(R.id.image_view_back);

        privacyText = (TextView) findViewById(R.id.text_view_privacy);
        firstYearText = (TextView) findViewById(R.id.text_view_free_1);
        thenYearText = (TextView) findViewById(R.id.text_view_free_2);
        monthPriceText = (TextView) findViewById(R.id.text_view_sub_1);
        monthLabelText = (TextView) findViewById(R.id.text_view_sub_2);

        privacyText.setTypeface(AppState.typeface);
        firstYearText.setTypeface(AppState.typeface);
        thenYearText.setTypeface(AppState.typeface);
        monthPriceText.setTypeface(AppState.typeface);
        monthLabelText.setTypeface(AppState.typeface);

        setupPrivacyText();
        // These are looked up after setupPrivacyText but before updatePrices and PurchaseCallback
        // use them.
        yearLoadingIcon = (ImageView) findViewById(R.id.iv_1);
        monthLoadingIcon = (ImageView) findViewById(R.id.iv_2);
        emojiPanel = findViewById(R.id.pl_emoji);
    }

    /**
     * Does nothing when no dialog exists. From API 17, where isDestroyed is available, it also
     * does nothing once the activity is destroyed or finishing. Exceptions are printed, not
     * rethrown.
     */
    private void dismissDialog() {
        if (successDialog != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                }
                successDialog.dismiss();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Plays the hint animation on the discount layout every 5 seconds; like startCountdown, it
     * stops only when onDestroy nulls discountLayout.
     */
    public void repeatDiscountHint() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (discountLayout == null) {
                    return;
                }
                ViewAnimUtils.playHint(discountLayout);
                repeatDiscountHint();
            }
        }, 5000);
    }

    /**
     * Builds a borderless dialog and sets the inflated layout as its window content after show().
     * The dialog is not cancelable, so only the close view or the back key leave it, and both
     * report the result and close the screen.
     */
    public void showSuccessDialog() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this, R.style.NoBackGroundDialog);
            }
            View vInflate = LayoutInflater.from(this).inflate(R.layout.success_dialog, null);
            View closeView = vInflate.findViewById(R.id.fl_close);
            TextView tvResult = (TextView) vInflate.findViewById(R.id.tv_success);
            tvResult.setTypeface(AppState.typeface);
            String successText = getResources().getString(R.string.forgooglebuyok);
            // Each '!' gets two CRLF line breaks after it, which splits the message into
            // paragraphs.
            if (successText.contains("!")) {
                successText = successText.replace("!", "!\r\n\r\n");
            }
            tvResult.setText(successText);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (successDialog != null) {
                        returnResult();
                        dismissDialog();
                    }
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Auto-repeat events from a held key have a repeat count above 0 and are
                    // ignored.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        DebugLog.log("event:" + event.getRepeatCount());
                        dismissDialog();
                        returnResult();
                    }
                    // Returning false passes the key on, but the dialog is not cancelable, so back
                    // does not close it by itself.
                    return false;
                }
            });
            builder.setCancelable(false);
            successDialog = builder.create();
            successDialog.show();
            Window window = successDialog.getWindow();
            window.setContentView(vInflate);

        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        mIsTranslucentActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_new);
        if (getIntent().getBooleanExtra("countdown", false)) {
            // A "countdown" extra starts a fresh 24-hour discount: it stores now plus 86,400,000
            // ms and replaces any earlier expiry.
            PreferenceUtil.put(this, "countdown", "time", System.currentTimeMillis() + (1000 * 60 * 60 * 24));
        }
        // Read early so the buttons and updatePrices know the mode; it is read again below before
        // the timer starts.
        isCountdownActive = loadCountdown(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        AnalyticsHelper.logEvent("Sub", "Sub_1", "Open");
        AppState.getLogger().log("[SubActivity]");
        // Order matters: views must exist before setupBanner and initButton, and checkPurchase
        // sets the billingManager that the buttons use.
        initView();
        setupBanner();
        initButton();
        checkPurchase();
        initSignIn();
        if (isCountdownActive) {
            DebugLog.log("倒计时 " + countdownTime.getHour());
            yearButton.setBackgroundResource(R.drawable.img_sub_year_discount);
            monthButton.setBackgroundResource(R.drawable.img_sub_month);
            likeView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            Typeface trebuc = Typeface.createFromAsset(getAssets(), "text_collage/PUSAB.otf");
            discountText.setTypeface(trebuc);

            // The regular yearly price is shown as the original price, and the badge is then sized
            // to fit over it.
            originalPriceText.setText(SubscriptionStore.sessionKey);
            thenYearText.setAlpha(0.6f);
            originalPriceText.post(new Runnable() {
                @Override
                public void run() {
                    // UNSPECIFIED specs measure the text's natural width. The badge is that width
                    // plus 10 px, 16 dp tall, with a 2 dp top margin, all scaled by
                    // AppState.density.
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    originalPriceText.measure(w, h);
                    int width = originalPriceText.getMeasuredWidth();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width + 10, (int) (16.0f * AppState.density));
                    lp.topMargin = (int) (2.0f * AppState.density);
                    discountBadge.setLayoutParams(lp);
                }
            });
            discountRow.setVisibility(View.VISIBLE);
            // Checked again so that an expiry passing during setup closes the screen instead of
            // starting the timer.
            isCountdownActive = loadCountdown(this);
            if (isCountdownActive) {
                discountText.setText(countdownTime.getTimeStr());
                startCountdown();
                repeatDiscountHint();
            } else {
                PreferenceUtil.put(this, "countdown", "time", 0L);
                finish();
            }
            firstYearText.setText(SubscriptionStore.sessionId + "/" + getResources().getString(R.string.first_year));
            String strThen = getResources().getString(R.string.then_year);
            // The "XXX" placeholder gets the regular yearly price; updatePrices leaves this text
            // alone while the countdown is active.
            strThen = strThen.replace("XXX", SubscriptionStore.sessionKey);
            thenYearText.setText(strThen);
        } else {
            discountLayout.setVisibility(View.GONE);
            discountRow.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Runs last in both modes, so any missing price swaps its views for loading icons.
        updatePrices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling these stops the self-reposting startCountdown and repeatDiscountHint runnables
        // at their next tick.
        discountText = null;
        discountLayout = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always animates out and consumes the key, without setting a result.
            exitWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts automatic banner scrolling each time the screen returns to the foreground.
        scrollBanner();
    }

    /**
     * Receives purchase outcomes from BillingManager, which registers it in checkPurchase. On
     * success it logs the event, shows the emoji panel and the success dialog, and hands the
     * purchase to SubscriptionStore; it always returns false.
     */
    private final class PurchaseCallback extends BillingManager2 {
        @Override
        public boolean verifyPurchase(final Purchase purchase, boolean successful) {
            if (successful) {
                AnalyticsHelper.logEvent("Sub", "Sub_1", "Sub");
                emojiPanel.setVisibility(View.VISIBLE);
                showSuccessDialog();
                SubscriptionStore.handlePurchase(purchase, SubActivity.this);
            }
            return false;
        }
    }
}
