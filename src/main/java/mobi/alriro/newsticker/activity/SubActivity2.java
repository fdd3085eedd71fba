/*
 * Subscription page showing an auto-playing slide carousel with a dot indicator, three purchase
 * buttons and a link to the terms page. onCreate runs initSlides first because the indicator size
 * and carousel images come from slideResIds, then initViews and bindClickListeners, and
 * initBilling last to create billingUtil, which the buy buttons use only when tapped. Product ids,
 * price texts and the title are chosen by AppConfig.appName. A first successful purchase records
 * the subscription and opens a success dialog; closing that dialog finishes with
 * SubActivity.subResultCode, while the back key or back view finish without setting a result.
 */
package mobi.alriro.newsticker.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AppConfig;
import midatix.github.com.base_libs.Utils.DebugLog;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import mobi.alriro.lib.activity.BaseActivity;
import mobi.alriro.lib.app.EventLogger;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.bill.NewGoogleBillingUtil;
import mobi.alriro.newsticker.bill.OnGoogleBillingListener;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.bill.SubHelp;
import mobi.alriro.newsticker.util.ClickEffectUtils;
import mobi.alriro.newsticker.view.ButtonSubView;

public class SubActivity2 extends BaseActivity implements OnBannerListener {
    private Banner banner;
    private BannerImageLoader bannerAdapter;
    private ButtonSubView subView;
    /**
     * Parallel to slideTexts: both lists must have the same length, one entry per slide.
     */
    private ArrayList<Integer> slideResIds;
    private ArrayList<String> slideTexts;
    private TextView termsText;
    private View backView;

    private View subYearView;
    private View subMonthView;
    private View subPerpetualView;

    private TextView tvTitleOne;
    private TextView tvTitleTwo;
    private TextView tvTitleThree;
    private TextView tvTitleFour;
    private TextView tvButtonOne;
    private TextView tvButtonTwo;
    private TextView tvButtonThree;
    private TextView tvButtonFour;

    private NewGoogleBillingUtil billingUtil;
    private View emojiLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub2);
        initSlides();
        initViews();
        bindClickListeners();
        initBilling();
    }

    private void initSlides() {
        slideResIds=new ArrayList<>();
        slideTexts=new ArrayList<>();

        slideResIds.add(R.mipmap.slide1);
        slideResIds.add(R.mipmap.slide2);
        slideResIds.add(R.mipmap.slide3);
        slideResIds.add(R.mipmap.slide4);

        slideTexts.add("");
        slideTexts.add("");
        slideTexts.add("");
        slideTexts.add("");
        // One app name gets a fifth slide; the indicator width and dot count follow
        // slideResIds.size(), so they adjust by themselves.
        if(AppConfig.appName.equals("FotoCollage")) {
            slideResIds.add(R.mipmap.slide5);
            slideTexts.add("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the page closes through exitPage with its fade transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Glide loads each slide entry, here a drawable resource id, into the slide's ImageView; using
     * the application context ties the load to the app's lifetime rather than this activity's.
     */
    private class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .into(imageView);
        }
    }
    /**
     * Used only when the success dialog closes, so the caller gets SubActivity.subResultCode only
     * after a purchase.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        setResult(SubActivity.subResultCode, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
    /**
     * No setResult here, so the caller receives the default cancelled result.
     */
    public void exitPage(){
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    private void bindClickListeners() {

        // The back view closes the page the same way the back key does.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        subYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription product id depends on AppConfig.appName; any name not listed
                // falls through to the last id.
                if(AppConfig.appName.equals("CollageMaker")){
                    billingUtil.purchaseSubs(SubActivity2.this, "collagemaker_subscribe_year");
                }else if(AppConfig.appName.equals("PhotoEditor")){
                    billingUtil.purchaseSubs(SubActivity2.this, "photoeditor_subscribe_year");
                }else if(AppConfig.appName.equals("InSquare")){
                    billingUtil.purchaseSubs(SubActivity2.this, "insquare_subscribe_year");
                }else{
                    billingUtil.purchaseSubs(SubActivity2.this, "fotocollage_subscribe_year");
                }
            }
        });
        subMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.appName.equals("CollageMaker")){
                    billingUtil.purchaseSubs(SubActivity2.this, "collagemaker_subscribe_month");
                }else if(AppConfig.appName.equals("PhotoEditor")){
                    billingUtil.purchaseSubs(SubActivity2.this, "photoeditor_subscribe_month");
                }else if(AppConfig.appName.equals("InSquare")){
                    billingUtil.purchaseSubs(SubActivity2.this, "insquare_subscribe_month");
                }else{
                    billingUtil.purchaseSubs(SubActivity2.this, "fotocollage_subscribe_month");
                }
            }
        });

        // The perpetual option is a one-time in-app purchase, so it goes through purchaseInApp
        // with product constants from StickerBuyHelp instead of purchaseSubs.
        subPerpetualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppConfig.appName.equals("CollageMaker")){
                    billingUtil.purchaseInApp(SubActivity2.this, StickerBuyHelp.CollageMakerOneTime );
                }else if(AppConfig.appName.equals("PhotoEditor")){
                    billingUtil.purchaseInApp(SubActivity2.this, StickerBuyHelp.PhotoEditorOneTime );
                }else if(AppConfig.appName.equals("InSquare")){
                    billingUtil.purchaseInApp(SubActivity2.this, StickerBuyHelp.InSquareOneTime );
                }else{
                    billingUtil.purchaseInApp(SubActivity2.this, StickerBuyHelp.OneTime );
                }
            }
        });
    }

    private void initViews() {
        backView=findViewById(R.id.back);
        subYearView=findViewById(R.id.sub_year);
        subMonthView=findViewById(R.id.sub_month);
        subPerpetualView=findViewById(R.id.sub_perpetual);
        termsText=(TextView)findViewById( R.id.terms);
        ClickEffectUtils.addClickEffect(backView, this);
        ClickEffectUtils.addClickEffect(subYearView, this);
        ClickEffectUtils.addClickEffect(subMonthView, this);
        ClickEffectUtils.addClickEffect(subPerpetualView, this);
        ClickEffectUtils.addClickEffect(termsText, this);

        emojiLayout = findViewById(R.id.pl_emoji);

        tvTitleOne = (TextView) findViewById(R.id.tv_1);
        tvTitleTwo = (TextView) findViewById(R.id.tv_2);
        tvTitleThree = (TextView) findViewById(R.id.tv_3);
        tvTitleFour = (TextView) findViewById(R.id.tv_4);

        tvButtonOne = (TextView) findViewById(R.id.tv_btn_1);
        tvButtonTwo = (TextView) findViewById(R.id.tv_btn_2);
        tvButtonThree = (TextView) findViewById(R.id.tv_btn_3);
        tvButtonFour = (TextView) findViewById(R.id.tv_btn_4);
        tvTitleOne.setTypeface(StickerFonts.textFont);
        tvTitleTwo.setTypeface(StickerFonts.textFont);
        tvTitleThree.setTypeface(StickerFonts.textFont);
        tvTitleFour.setTypeface(StickerFonts.textFont);
        tvButtonOne.setTypeface(StickerFonts.textFont);
        tvButtonTwo.setTypeface(StickerFonts.textFont);
        tvButtonThree.setTypeface(StickerFonts.textFont);
        tvButtonFour.setTypeface(StickerFonts.textFont);
        // Needs the button TextViews found above, so it must stay after those findViewById calls.
        setPriceTexts();
        //点击事件带下划线
        termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsText.getPaint().setAntiAlias(true);//抗锯齿
        termsText.setTypeface(StickerFonts.textFont);
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(),SubTermsActivity.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        // One app name shows a different title; every other name shows its own name followed by "
        // Pro".
        if(AppConfig.appName.equals("CollageMaker")){
            tvTitle.setText("YouCollage Pro");
        }else {
            tvTitle.setText(AppConfig.appName + " Pro");
        }

        tvTitle.setTypeface(StickerFonts.textFont);
        subView = (ButtonSubView)findViewById(R.id.subview);
        subView.setShowSize(slideResIds.size());
        float diameter = getResources().getDimension(R.dimen.size10);
        float distance = getResources().getDimension(R.dimen.size3);


        ViewGroup.LayoutParams params= subView.getLayoutParams();
        // The width fits one diameter per dot plus half a diameter of slack; with 4 slides and a
        // 10 px diameter that is 4*10+5 = 45 px, and the height is four dot gaps.
        params.width=(int)(slideResIds.size()*diameter+diameter/2);
        params.height=(int)(4*distance);
        subView.setLayoutParams(params);

        bannerAdapter = new BannerImageLoader();
        banner = (Banner) findViewById(R.id.banner);
        banner.c(800);

        banner.a(bannerAdapter);
        banner.a(Transformer.a);

        banner.a(slideTexts);
        banner.a(3000);
        banner.a(true);
        banner.b(6);
        banner.b(slideResIds).a(this).a();

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                DebugLog.log("i:"+i);
                // onDestroy nulls subView, so a page change arriving late is skipped here.
                if(subView!=null){
                    // invalidate redraws the indicator with the newly selected dot.
                    subView.setPageSelected(i);
                    subView.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Each resource string contains a fixed price literal; replace swaps it for the price constant
     * for the current app. If a translated string lacks that literal, it is shown unchanged, and
     * the first button's text is never set here.
     */
    private void setPriceTexts(){
        String year =  getResources().getString(R.string.sub_year);
        String month = getResources().getString(R.string.sub_month);
        String onetime = getResources().getString(R.string.sub_onetime);
        if(AppConfig.appName.equals("PhotoEditor")){
            year = year.replace("7.99",SubHelp.PhotoEditor_YearPrice);
            month = month.replace("1.99",SubHelp.PhotoEditor_MonthPrice);
            onetime = onetime.replace("21.99", StickerBuyHelp.PhotoEditor_oneTimePrice);
        }else if(AppConfig.appName.equals("InSquare")) {
            year = year.replace("7.99", SubHelp.InSquare_YearPrice);
            month = month.replace("1.99", SubHelp.InSquare_MonthPrice);
            onetime = onetime.replace("21.99", StickerBuyHelp.InSquare_oneTimePrice);
        }else{
            year = year.replace("7.99",SubHelp.YearPrice);
            month = month.replace("1.99",SubHelp.MonthPrice);
            onetime = onetime.replace("21.99", StickerBuyHelp.oneTimePrice);
        }
        tvButtonTwo.setText(year);
        tvButtonThree.setText(month);
        tvButtonFour.setText(onetime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.c();
        banner = null;
        bannerAdapter = null;
        // subView is also nulled, which the page listener's null check depends on.
        slideResIds = null;
        subView = null;
    }

    private void initBilling() {
        // Registers PurchaseListener for this activity and builds the billing helper that the buy
        // buttons call.
        billingUtil = NewGoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(this, new PurchaseListener())
                .build(this);
    }

    private final class PurchaseListener extends OnGoogleBillingListener {

        @Override
        public boolean onPurchaseSuccess(Purchase purchase, boolean first) {
            // Only a purchase reported as first runs the UI and bookkeeping below; later reports
            // of it do nothing.
            if(first) {
                emojiLayout.setVisibility(View.VISIBLE);
                // The dialog code catches its own exceptions, so SubHelp.setSub still runs if
                // showing the dialog fails.
                showSuccessDialog();
                DebugLog.log("PurchaseSuccess");
                SubHelp.setSub(purchase,SubActivity2.this);
                EventLogger.logEvent("Sub Purchase Success");
            }
            return false;
        }
    }

    /**
     * Set only after create(), so the close handler and dismissSuccessDialog act only once a
     * dialog exists.
     */
    private AlertDialog successDialog;
    public void showSuccessDialog() {
        AlertDialog.Builder builder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(this, mobi.alriro.lib.dialog.R.style.NoBackGroundDialog);
            }else {
                builder=null;
            }
            View successView =  LayoutInflater.from(this).inflate(mobi.alriro.lib.dialog.R.layout.success_dialog, null);
            View closeView = successView.findViewById(mobi.alriro.lib.dialog.R.id.fl_close);
            TextView itemTitle = (TextView) successView.findViewById(R.id.tv_success);
            itemTitle.setTypeface(AppConfig.textTypeface);

            String successStr =getResources().getString(R.string.forgooglebuyok);
            if (successStr.contains("!")){
                // Puts a blank line after every "!", e.g. "Done! Enjoy" becomes "Done!" then a
                // blank line then "Enjoy".
                successStr = successStr.replace("!", "!\r\n\r\n");
            }
            itemTitle.setText(successStr);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(successDialog != null){
                        // Closing the dialog returns the success result and ends the page.
                        finishWithResult();
                        dismissSuccessDialog();
                    }
                }
            });
            builder.setOnKeyListener(
                    new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                            // Reacts only to the first press, repeat count 0, so a held key fires
                            // once; returning false leaves the event unconsumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                DebugLog.log("event:"+event.getRepeatCount());
                                dismissSuccessDialog();
                                finishWithResult();
                                return false;
                            } else {
                                return false;
                            }
                        }
                    });
            // Back and outside touches cannot cancel the dialog, so the key listener above is the
            // only back-key path out of it.
            builder.setCancelable(false);
            successDialog = builder.create();
            successDialog.show();
            // Swaps the dialog's default content for the inflated view once show() has created the
            // window.
            successDialog.getWindow().setContentView(successView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSuccessDialog(){
        if(successDialog!=null){
            try{
                // On API 17 and later, nothing is dismissed once the activity is finishing or
                // destroyed; any exception from dismiss is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if(isDestroyed() || isFinishing()){
                        return;
                    }
                    successDialog.dismiss();
                } else {
                    successDialog.dismiss();
                }

            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Required by OnBannerListener; tapping a slide does nothing.
     */
    @Override
    public void OnBannerClick(int position) {

    }
}
