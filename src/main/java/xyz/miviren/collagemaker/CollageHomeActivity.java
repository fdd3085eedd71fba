/*
 * Runs the home screen, whose tiles open the gallery picker in collage, magic, single-picture or
 * freestyle mode and then finish this activity. A gift balloon starts a snow animation and creates
 * an interstitial ad, which is shown only if the snow is still visible when the ad loads. The
 * follow tile leads to a promo overlay, a store page or a social profile, depending on premium
 * state and which packages are installed; resetAfterReturn rebuilds it when the user is premium.
 * The back key first dismisses the snow, then the promo overlay, and only then runs a two-press
 * exit.
 */
package xyz.miviren.collagemaker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.SnowingView.HeartView;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ClickEffectUtil;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.view.image.BgImageView;

import app.config.MarketConfig;
import app.base.lib.common.image.BitmapLoader;
import app.market.MarketUtil;
import app.tools.AnalyticsHelper;
import app.billing.SubscriptionStore;

import com.example.module_gallery.GalleryActivity;
import com.example.module_setting.SettingActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.remoteconfig.RemoteConfig;

import app.ads.AdConfig;
import lib.ads.core.format.interstitial.InsertAd;
import lib.ads.core.listener.InsertAdListener;
import midatix.github.com.base_libs.Utils.DebugLog;

import mobi.alriro.common.activity.test.GoogleTestActivity;
import mobi.alriro.common.application.FotoCollageApplication;

public class CollageHomeActivity extends HomeActivity {

    private View collageLayout;
    private View magicLayout;
    private View editorLayout;
    private View freestyleLayout;
    private View followLayout;


    private TextView collageTv;
    private TextView magicTv;
    private TextView editorTv;
    private TextView freestyleTv;
    private TextView followTv;


    private ImageView settingImg;
    private ImageView proImg;
    private ImageView followIv;
    private ImageView adBalloon;

    private RelativeLayout root;

    /**
     * Posts the delayed error toasts; onDestroy clears its pending callbacks and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Value 1 means the next plain back press only shows a hint; since nothing resets it, the hint
     * appears once per activity instance and later presses finish.
     */
    private int backkey = 1;


    private HeartView snowView;
    private SlideshowPromoView slideshowPromo;
    /**
     * Replaced with a new ad object on every balloon tap.
     */
    private InsertAd giftAd;
    private View proLayout;


    private void initViews() {
        ImageView logo = findViewById(R.id.home_logo_iv);
        collageTv = findViewById(R.id.collagetv);
        magicTv = findViewById(R.id.magictv);
        freestyleTv = findViewById(R.id.freestyletv);
        followTv = findViewById(R.id.followtv);
        followIv = findViewById(R.id.followiv);
        editorTv = findViewById(R.id.editortv);
        root = findViewById(R.id.root);
        settingImg = findViewById(R.id.setting_img);
        proImg = findViewById(R.id.pro);

        // snow view
        snowView = findViewById(R.id.snowview);
        // The snow stays hidden and stopped until the balloon is tapped; its visibility is what
        // the ad's onLoaded callback and the back key test.
        snowView.setDEFAULT_SNOWFLAKE_COUNT(40);
        snowView.stopFalling();
        snowView.setVisibility(View.GONE);

        proLayout = findViewById(R.id.rl_pro);


        // 4个主要类型
        //拼图
        collageLayout = findViewById(R.id.layout_collage);
        //魔术拼图
        magicLayout = findViewById(R.id.layout_magic);
        //单图
        editorLayout = findViewById(R.id.layout_editor);
        //diy
        freestyleLayout = findViewById(R.id.layout_freestyle);
        //follow
        followLayout = findViewById(R.id.layout_follow);


        collageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppState.isClickAllowed())
                    return;
                // editType is state inherited from HomeActivity, set before the open call so the
                // chosen mode is recorded for it.
                editType = EditType.Collage;
                opencollage();
            }
        });
        editorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.isClickAllowed())
                    return;
                editType = EditType.Onepic;
                openonepic();
            }
        });
        ClickEffectUtil.setClickEffect(collageLayout, getApplicationContext());
        ClickEffectUtil.setClickEffect(editorLayout, getApplicationContext());

        freestyleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.isClickAllowed())
                    return;
                editType = EditType.Diy;
                opencollagefordiy();
            }
        });

        ClickEffectUtil.setClickEffect(freestyleLayout, getApplicationContext());
        ClickEffectUtil.setClickEffect(followIv, getApplicationContext());
        ClickEffectUtil.setClickEffect(settingImg, getApplicationContext());
        ClickEffectUtil.setClickEffect(proImg, getApplicationContext());

        adBalloon = findViewById(R.id.ad_balloon);

        proImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // pro 图标
                AppState.openPro(CollageHomeActivity.this);
            }
        });
        BgImageView bgImage = findViewById(R.id.bg_image);

        //礼物图标点击事件
        adBalloon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 广告图标
                if (!AppState.isClickAllowed())
                    return;
                // onLoaded shows the ad only while the snow is visible, so once the user has
                // dismissed the snow with back before loading finishes, the ad is never shown.
                giftAd = new InsertAd(CollageHomeActivity.this, AdConfig.getInstance().getAdUnitId("Gift"), new InsertAdListener() {
                    @Override
                    public void onClosed() {
                        // 关闭广告之后的操作
                        DebugLog.log("load ad 成功后关闭广告");
                    }

                    @Override
                    public void onShown() {
                        DebugLog.log("load ad 显示广告成功");
                    }

                    @Override
                    public void onLoaded() {
                        DebugLog.log("load ad 预加载成功");
                        if (snowView.getVisibility() == View.VISIBLE) {
                            giftAd.show(CollageHomeActivity.this);
                        }
                    }

                    @Override
                    public void onLoadFailed(int i) {
                        DebugLog.log("load ad 预加载失败 " + i);
                    }

                    @Override
                    public void onRequest(String s) {
                        super.onRequest(s);
                    }
                });

                // Making the snow visible here is what later allows onLoaded to show the ad.
                snowView.startFalling();
                snowView.setVisibility(View.VISIBLE);

            }
        });

        settingImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.isClickAllowed())
                    return;
                AppState.getLogger().log("[Home] click setting");
                addFirst("setting", "tip");
                Intent intent = new Intent(CollageHomeActivity.this, SettingActivity.class);
                startActivity(intent);

                // Home finishes after launching settings, so it is not left on the back stack.
                finish();
            }
        });

        // 根据需求,是显示更多,还是 Follow 按钮
        setupFollowButton();


        //测试google play billing 功能入口
        findViewById(R.id.opentest).setVisibility(View.GONE);
        // The button is hidden just above, so this handler runs only if something makes it visible
        // again.
        findViewById(R.id.opentest).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(CollageHomeActivity.this, GoogleTestActivity.class));

            }
        });

        //magic layout 事件
        magicLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppState.isClickAllowed())
                    return;
                editType = EditType.Magic;
                openMagic();
            }
        });
        ClickEffectUtil.setClickEffect(magicLayout, getApplicationContext());

    }

    /**
     * 监测记录用户行为从home打开的功能
     */
    private void logHomeEvent(String path) {
        try {
            FirebaseAnalytics analytics = AnalyticsHelper.getAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("homepage", path);
            // Logging is skipped when no analytics instance is available, and any exception is
            // printed and swallowed.
            if (analytics != null) {
                analytics.logEvent(AnalyticsHelper.clickOptionsKey, bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-premium users see, in order of preference: the slideshow promo if that package is
     * missing and the API level is 24 or higher, else a store link if the second package is
     * missing, else the follow link. Premium users always get the follow link. Each call replaces
     * the tile's text, icon and click listener.
     */
    private void setupFollowButton() {
        float scale = AppState.density;
        if (!SubscriptionStore.checkLocalPurchases(this) && !AppState.isPremium) {

            //是否安装 photoslideshow.videomaker.slideshow.fotoslider
            if (!isPackageInstalled("photoslideshow.videomaker.slideshow.fotoslider") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                followTv = findViewById(R.id.followtv);
                followTv.setText("FotoSlider");
                followIv = findViewById(R.id.followiv);
                followIv.setImageResource(R.drawable.icon_foto_slide);

                followLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The overlay is created lazily; its close callback hides root and drops
                        // the reference, so the next tap builds a fresh one.
                        if (slideshowPromo == null) {
                            slideshowPromo = new SlideshowPromoView(CollageHomeActivity.this);
                            slideshowPromo.setClick(new SlideshowPromoView.BillingResult() {
                                @Override
                                public void close() {
                                    root.setVisibility(View.GONE);
                                    root.removeView(slideshowPromo);
                                    slideshowPromo = null;
                                }
                            });
                        }
                        // Removing first keeps addView from receiving a view that already has a
                        // parent, which Android rejects with an IllegalStateException.
                        root.removeView(slideshowPromo);
                        root.addView(slideshowPromo);
                        root.setVisibility(View.VISIBLE);


                    }
                });
            } else if (!isPackageInstalled("nocrop.photoeditor.squarequick")) {
                followTv = findViewById(R.id.followtv);
                followTv.setText("SquareQuick");
                followIv = findViewById(R.id.followiv);
                followIv.setImageResource(R.drawable.home_square);
                followLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openStoreApp("nocrop.photoeditor.squarequick");
                    }
                });
            } else {
                followTv = findViewById(R.id.followtv);
                followTv.setText(getResources().getString(R.string.home_follow));
                followIv = findViewById(R.id.followiv);
                followIv.setImageResource(R.drawable.home_follow);

                followLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The profile is opened from a new worker thread; if it fails, the error
                        // toast reaches the main thread through handler.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                openUrl("http://instagram.com/_u/foto._.collage", MarketConfig.MARKET_VERSION_GOOGLE);
                            }
                        }.start();
                    }
                });
            }

        } else {

            followTv = findViewById(R.id.followtv);
            followTv.setText(getResources().getString(R.string.home_follow));
            followIv = findViewById(R.id.followiv);
            followIv.setImageResource(R.drawable.home_follow);
            followLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            openUrl("http://instagram.com/_u/foto._.collage", MarketConfig.MARKET_VERSION_GOOGLE);
                        }
                    }.start();
                }
            });

        }
    }

    /**
     * 判断 app 是否安装
     */
    private boolean isPackageInstalled(String packagename) {
        // A NameNotFoundException means the package is not installed, leaving packageInfo null and
        // the result false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // App not installed
        }
        return packageInfo != null;
    }

    private void openStoreApp(String packagename) {
        try {
            // Any failure to open the store is printed and ignored.
            MarketUtil.openInStore(CollageHomeActivity.this, packagename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, so labels, fonts and the bold style are reapplied; followTv is looked
     * up again because setupFollowButton also reassigns it.
     */
    private void applyLabels() {
        //设置字体
        collageTv.setTypeface(AppState.typeface);
        magicTv.setTypeface(AppState.typeface);
        editorTv.setTypeface(AppState.typeface);

        collageTv.getPaint().setFakeBoldText(true);
        magicTv.getPaint().setFakeBoldText(true);

        freestyleTv.setTypeface(AppState.typeface);
        followTv.setTypeface(AppState.typeface);


        collageTv.setText(R.string.home_collage);
        magicTv.setText(R.string.magic_collage);
        freestyleTv.setText(R.string.home_freestyle);
        editorTv.setText(R.string.home_editor);
        followTv = findViewById(R.id.followtv);


        freestyleTv.getPaint().setFakeBoldText(true);

        editorTv.getPaint().setFakeBoldText(true);
        followTv.getPaint().setFakeBoldText(true);

    }

    /**
     * First tries the URL restricted to the given package; if that throws, retries with any app
     * that handles it, and only if both fail shows an error toast.
     */
    private void openUrl(String url, String packagename) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(packagename);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
                showToast(R.string.errortoast);
            }
        }
    }

    private void showToast(final int id) {
        // The toast appears one second later via handler, using AppState.context rather than this
        // activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.trace();
                    Toast.makeText(AppState.context, getString(id), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Used only when a purchase or premium flag is present: it turns the follow tile back into the
     * follow link and hides the balloon and pro entry.
     */
    private void resetAfterReturn() {
        setupFollowButton();
        adBalloon.setVisibility(View.GONE);
        proLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 111 stops the snow animation but leaves its visibility
        // unchanged.
        if (requestCode == 111) {
            snowView.stopFalling();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }

        setContentView(R.layout.collagemarker_home);

        // Remote config is initialised before initViews builds the tiles.
        RemoteConfig.init(this);
        RemoteConfig.reloadOnlineResources();
        initViews();

        //做标记 判断是否是启动闪退了
        try {
            // Writes 0 to the "startError" counter once the views are built, marking a start that
            // got past initViews.
            PreferenceUtil.put(CollageHomeActivity.this, "startError", "num", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Temporary folders are deleted only when the permission check passes.
        if (isPermission()) {
            delTempFile(".temp/");
            delTempFile(AppState.tempDir);
        }

        // The flag defaults to false, so the update screen opens on the first launch only and the
        // flag is then stored as true.
        boolean isAlertUpdataDialog = (boolean) PreferenceUtil.get(CollageHomeActivity.this, "version_updata_alert", "version_updata_alert", false);
        if (!isAlertUpdataDialog) {
            startActivity(new Intent(this, VersionUpdataActivity.class));
            PreferenceUtil.put(CollageHomeActivity.this, "version_updata_alert", "version_updata_alert", true);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Releases whatever BitmapLoader holds for the balloon view.
        BitmapLoader.clear(adBalloon);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key dismisses the snow first, then an open promo overlay, then runs the
        // two-press exit. Because super is never called for this key, the default handling does
        // not close the activity; only finish below does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snowView.getVisibility() == View.VISIBLE) {
                snowView.stopFalling();
                snowView.setVisibility(View.GONE);
            } else if (root.getVisibility() == View.VISIBLE && slideshowPromo != null) {
                root.removeView(slideshowPromo);
                slideshowPromo = null;
                root.setVisibility(View.GONE);
            } else {
                if (backkey == 1) {
                    backkey++;
                    Toast.makeText(this, R.string.home_back_first, Toast.LENGTH_SHORT).show();
                } else {
                    AppState.getLogger().log("[exit]");
                    finish();
                }
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Premium state is refreshed when the user comes back, for example after a purchase
        // screen, and memory is then collected.
        if (SubscriptionStore.checkLocalPurchases(this) || AppState.isPremium) {
            DebugLog.log("回来了");
            resetAfterReturn();
        }

        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();


        applyLabels();
        "br,pe,bo".contains(AppState.countryCode);
        // The same premium check runs on every resume, so the follow tile and hidden entries stay
        // in sync.
        if (SubscriptionStore.checkLocalPurchases(this) || AppState.isPremium) {
            resetAfterReturn();
        }

        // The snow is hidden on every resume, so an ad that loads later will not be shown.
        snowView.setVisibility(View.GONE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the gallery's static selection so picks from an earlier session do not carry
        // over.
        GalleryActivity.selectedItems.clear();
    }



    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    public void openMagic() {
        // Runs only when requestPermission returns true; the gallery is opened with mode key 5
        // plus the magic flag, and home finishes.
        if (requestPermission()) {
            super.openMagic();
            Intent intent = new Intent(CollageHomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 5);
            intent.putExtra(AppState.KEY_MAGIC, true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void opencollage() {

        if (requestPermission()) {
            super.opencollage();
            Intent intent = new Intent(CollageHomeActivity.this, GalleryActivity.class);
            // Collage and freestyle both use mode key 1 and differ only in their flag and the
            // freestyle picture limit.
            intent.putExtra("start_activity_key", 1);
            intent.putExtra(AppState.KEY_COLLAGE, true);
            startActivity(intent);
            AppState.getLogger().log("[Home] click collage");
            logHomeEvent("opencollage");
            finish();
        }
    }

    @Override
    public void opencollagefordiy() {
        DebugLog.log("opencollage");
        if (requestPermission()) {
            super.opencollagefordiy();
            Intent intent = new Intent(CollageHomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 1);
            // Freestyle allows one picture fewer than AppState.maxPicCount.
            intent.putExtra("max_select_pic_key", AppState.maxPicCount - 1);
            intent.putExtra(AppState.KEY_DIY, true);
            startActivity(intent);
            AppState.getLogger().log("[Home] click diy");
            logHomeEvent("opendiy");
            finish();
        }
    }

    @Override
    public void openonepic() {

        if (requestPermission()) {
            super.openonepic();
            Intent intent = new Intent(CollageHomeActivity.this, GalleryActivity.class);
            // Mode key 3 with the single-picture flag opens the gallery for the editor.
            intent.putExtra("start_activity_key", 3);
            intent.putExtra(AppState.KEY_ONEPIC, true);
            startActivity(intent);
            AppState.getLogger().log("[Home] click onepic");
            logHomeEvent("openonepic");
            finish();

        }

    }




}
