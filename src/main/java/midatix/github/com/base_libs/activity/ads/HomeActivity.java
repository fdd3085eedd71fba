/*
 * Base Android activity that the app's screens build on: it saves a chosen language code in
 * SharedPreferences, turns it into a Locale, applies it to the process and resources, and puts
 * windows in fullscreen portrait. Storage and camera access go through custom explanation dialogs.
 * The system's permission result then dispatches on editType to an overridable open* hook, or
 * sends the user to the app settings page after a permanent denial. After a save, saveToPopup
 * steps through a rate prompt, an interstitial ad and a one-time popup, using flags kept in
 * preferences. Billing starts with initGoogle, whose inner callback records prices per product ID
 * in static fields and, once connected, queries in-app and subscription purchases.
 */
package midatix.github.com.base_libs.activity.ads;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentTransaction;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.UiUtils;
import midatix.github.com.base_libs.bean.LanguageBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.ShopBean;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import lib.base.common.core.Ids;
import lib.base.common.core.Layouts;
import lib.base.common.core.StatusMessages;
import lib.base.common.core.Styles;
import app.billing.BillingManager;
import app.billing.BillingManager2;
import lib.base.common.core.service.billing.PurchaseQueryTask;
import app.billing.PurchaseStore;
import app.billing.SubscriptionStore;
import lib.base.common.core.service.storage.AppPaths;
import app.tools.AnalyticsHelper;
import app.tools.FileSorter;
import app.tools.PrefKeys;
import lib.base.common.core.ui.dialog.ProcessDialog;
import lib.base.common.core.ui.rate.RateCallback;
import lib.base.common.core.ui.rate.RateManager;
import lib.base.common.core.widget.EvaluationView;
import app.ads.AdConfig;
import midatix.github.com.base_libs.Utils.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses override the empty hooks (StartProActivity, getActivityName, takePicture, opencamera,
 * ShowAd) and the open* methods. mIsTranslucentActivity must be set before this onCreate runs, and
 * editType before a storage permission request is made, because both are read here.
 */
public class HomeActivity extends AdManagerFragment {


    /**
     * Holds the progress fragment currently shown. showProcessDialog and dismissProcessDialog use
     * it to remove the previous instance, and it is null whenever no dialog is up.
     */
    protected ProcessDialog processDialog;
    /**
     * These static lists live as long as the process and are shared by every instance and
     * subclass. This class only declares them.
     */
    public final static List<NewBannerBean> allList = new ArrayList<>();
    public final static List<NewBannerBean> stickerList = new ArrayList<>();
    public final static List<NewBannerBean> patternList = new ArrayList<>();
    public final static List<NewBannerBean> fontList = new ArrayList<>();
    /**
     * Unlike the lists above, this map and languageMaps are not final, so other code may replace
     * them as well as fill them.
     */
    public static Map<String, String> fontMaps = new HashMap<>();

    public final static List<NewBannerBean> brushStickerList = new ArrayList<>();
    public final static List<NewBannerBean> homeList = new ArrayList<>();
    public final static List<NewBannerBean> bgList = new ArrayList<>();
    public final static List<NewBannerBean> frameList = new ArrayList<>();


    /**
     * Set by initGoogle from BillingManager.connect. Both PurchaseQueryTask instances started in
     * BillingCallback.onAcknowledged are given this value.
     */
    private BillingManager googleBillingUtil;
    public static List<ShopBean> themeItemList = new ArrayList<>();
    public static Map<String, LanguageBean> languageMaps = new HashMap<>();
    /**
     * Being static, this flag survives across activity instances. It is only set after the info
     * block has been logged, so if an exception is thrown before that point, the next activity to
     * call initCrashLog tries again.
     */
    public static boolean intoCrash = false; // 只打印一次
    /**
     * Static gates for the two purchase queries. Each stays true, and its query is started again
     * on every successful connection, until that query's callback clears it in a finally block.
     */
    private static boolean startinapp = true, startSUBS = true;

    /**
     * Cached result of getlocalinfo. setsplocalinfo resets it to null so that the next setlocal
     * maps the newly saved code.
     */
    public static Locale localeinfo;
    /**
     * localvalue is both the SharedPreferences file name and the key inside it. defaultvalue is
     * returned when nothing has been saved and matches no language code, so it falls through to
     * the device locale. The codes are either a bare language, such as "en", or a language joined
     * to a region with no separator, such as "trTR".
     */
    public static String localvalue = "localvalue", defaultvalue = "defaultvalue",//以下为APP支持的语言
            envalue = "en", dkvalue = "da", ruvalue = "ru", bgvalue = "bg", hrvalue = "hr", huvalue = "hu", invalue = "hi", inIDvalue = "inID",
            trvalue = "trTR", rsvalue = "sr", grvalue = "el", devalue = "deDE", itvalue = "it", skvalue = "sk", jpvalue = "jaJP",
            frvalue = "fr", thvalue = "th", cnvalue = "cn", twvalue = "tw", rovalue = "ro", nlvalue = "nl",
            ptvalue = "ptBR", esvalue = "esES", arvalue = "ar", krvalue = "koKR", myvalue = "msMY", azvalue = "azAZ",
            czvalue = "csCZ", irvalue = "ir", plvalue = "pl", sevalue = "se";

    /** Null until the first setlocal reads the stored language back. */
    public static String info = null;

    /**
     * 从SharedPreferences中获取语言
     */
    public static Locale getlocalinfo(Context context) {
        // info starts as null, so the stored language is read once per process. After that the
        // in-memory value is used as is.
        if (info == null) {
            info = getsplocalinfo(context);
        }
        DebugLog.log("语言是 " + info);
        // Each supported code maps to one fixed Locale. All checks use equals except Croatian,
        // which uses startsWith, so "hr" or any value beginning with it, such as "hrHR", yields
        // hr_HR.
        if (info.equals(azvalue)) {
            return new Locale("az", "AZ");
        }
        if (info.equals(bgvalue)) {
            return new Locale("bg", "BG");
        }
        if (info.equals(czvalue)) {
            return new Locale("cs", "CZ");
        }
        if (info.equals(rsvalue)) {
            // Serbian gets a language-only Locale, with no country.
            return new Locale("sr");
        }
        if (info.equals(dkvalue)) {
            return new Locale("da", "DK");
        }
        if (info.equals(grvalue)) {
            return new Locale("el", "GR");
        }
        if (info.startsWith(hrvalue)) {
            return new Locale("hr", "HR");
        }
        if (info.equals(huvalue)) {
            return new Locale("hu", "HU");
        }
        if (info.equals(myvalue)) {
            return new Locale("ms", "MY");
        }
        if (info.equals(nlvalue)) {
            return new Locale("nl", "NL");
        }
        if (info.equals(plvalue)) {
            return new Locale("pl", "PL");
        }
        if (info.equals(rovalue)) {
            return new Locale("ro", "RO");
        }
        if (info.equals(skvalue)) {
            return new Locale("sk", "SK");
        }
        if (info.equals(sevalue)) {
            return new Locale("sv", "SE");
        }
        if (info.equals(thvalue)) {
            return new Locale("th", "TH");
        }
        if (info.equals(irvalue)) {
            // The stored code "ir" maps to Persian with country IR.
            return new Locale("fa", "IR");
        }
        if (info.equals(invalue)) {
            return new Locale("hi", "IN");
        }
        if (info.equals(envalue)) {
            // Locale.ENGLISH has no country, whereas CHINA is zh_CN and TRADITIONAL_CHINESE is
            // zh_TW.
            return Locale.ENGLISH;
        }
        if (info.equals(cnvalue)) {
            return Locale.CHINA;
        }
        if (info.equals(twvalue)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if (info.equals(esvalue)) {
            return new Locale("es", "ES");
        }
        if (info.equals(ptvalue)) {
            return new Locale("pt", "BR");
        }
        if (info.equals(frvalue)) {
            return new Locale("fr", "FR");
        }
        if (info.equals(devalue)) {
            return new Locale("de", "DE");
        }
        if (info.equals(jpvalue)) {
            return new Locale("ja", "JP");
        }
        if (info.equals(itvalue)) {
            return new Locale("it", "IT");
        }
        if (info.equals(arvalue)) {
            // "ar" maps to Arabic with country IL.
            return new Locale("ar", "IL");
        }
        if (info.equals(krvalue)) {
            return new Locale("ko", "KR");
        }
        if (info.equals(inIDvalue)) {
            // "inID" uses the language code "in", which Java's Locale has long used for
            // Indonesian.
            return new Locale("in", "ID");
        }
        if (info.equals(trvalue)) {
            return new Locale("tr", "TR");
        }
        if (info.equals(ruvalue)) {
            return new Locale("ru", "RU");
        }
        // defaultvalue and any unrecognised code end here and return the locale the resources
        // currently carry. After an earlier setlocal, that may already be a locale the app applied
        // rather than the device's own.
        return context.getResources().getConfiguration().locale;
    }

    /**
     * 从sp里读取
     */
    public static String getsplocalinfo(Context context) {
        //创建sp对象
        SharedPreferences sp = context.getSharedPreferences(localvalue, Context.MODE_PRIVATE);
        // Returns defaultvalue when nothing has been saved under the key yet.
        return sp.getString(localvalue, defaultvalue);
    }

    /**
     * 语言支持的方法,在oncreat()执行.
     */
    public static void setlocal(Context context) {
        try {
            // Because of this cache, the repeated calls from onCreate and onStart skip the lookup
            // until setsplocalinfo clears localeinfo.
            if (localeinfo == null) {
                localeinfo = getlocalinfo(context);//调用获取语言的方法
            }
            Configuration config = context.getResources().getConfiguration();
            final Locale locale = localeinfo;
            // This changes the JVM default locale for the whole process. onCreate reads
            // Locale.getDefault() for its RTL check right after calling setlocal.
            Locale.setDefault(locale);
            // API 24 and above use setLocale. Older versions write the locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The Context returned by createConfigurationContext is not kept. On these
                // versions the change to this context's resources comes from the
                // updateConfiguration call below.
                context.createConfigurationContext(config);
            } else {
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // For every app except squareQuickApp, the older locale field is also written before
            // the update.
            if (!AppState.appName.equals(AppState.squareQuickApp) && config != null) {
                config.locale = locale;
            }
            // This runs on every API level and pushes the edited configuration into this context's
            // Resources, together with the current display metrics.
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置使用的语言并保存到sp
     *
     * @param info 要设置成用的语言
     */
    public static boolean setsplocalinfo(Context context, String info) {

        // The in-memory code is updated and the cached Locale cleared before the write, so a
        // following setlocal applies the new language even if the write fails.
        HomeActivity.info = info;
        HomeActivity.localeinfo = null;

        //创建sp对象
        SharedPreferences sp = context.getSharedPreferences(localvalue, Context.MODE_PRIVATE);
        //获取编辑器
        SharedPreferences.Editor edit = sp.edit();
        // commit writes synchronously and returns true only when the value reached storage, which
        // is what the caller receives.
        edit.putString(localvalue, info);
        //提交
        return edit.commit();
    }


    /**
     * When true, onCreate does not lock the orientation to portrait.
     */
    protected boolean mIsTranslucentActivity = false;

    /**
     * Uses rate style 1 and opens the store when the user chooses to rate. Returns what showRate
     * reported, or false if it threw.
     */
    private boolean startRate() {//显示评分
        try {
            RateManager.setRateStyle(1);
            boolean result = RateManager.showRate(HomeActivity.this, new RateCallback() {

                @Override
                public void onRate() {
                    try {
                        AppState.openStore(HomeActivity.this, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The flag is written whether or not the prompt appeared, so saveToPopup moves on to
            // ads and the popup from then on and never asks again.
            PreferenceUtil.put(HomeActivity.this, "rate_pics", "hasroate", true);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void StartProActivity() {
    }

    /**
     * The base returns an empty name. A subclass that returns "AddTextActivity" keeps its window
     * out of fullscreen.
     */
    public String getActivityName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything below reads AppState.context through PreferenceUtil.
        AppState.context = getApplicationContext();
        DebugLog.log("getActivityName() = " + getActivityName());
        // Fullscreen setup: devices with a notch go through UiUtils.setFullScreen, all others get
        // the FLAG_FULLSCREEN window flag.
        if (!"AddTextActivity".equals(getActivityName())) {
            if (ScreenUtils.NotchUtils.hasNotch(this)) {
                UiUtils.setFullScreen(HomeActivity.this);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Translucent subclasses keep whatever orientation they already had.
        if (!mIsTranslucentActivity) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        // Each newly created activity overwrites this static reference, so it points to the one
        // created most recently.
        AppState.currentActivity = this;
        HomeActivity.setlocal(this);
        // This must follow setlocal, because it reads the default locale that setlocal sets. For
        // example, a saved "ar" gives ar_IL, which is right-to-left, so isRtl becomes true; a
        // saved "en" gives false.
        AppState.isRtl = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);

        // The storage-dependent setup only runs when WRITE_EXTERNAL_STORAGE is already granted. A
        // grant that arrives later through onRequestPermissionsResult does not run it; it runs on
        // a later onCreate.
        if (isPermission()) {
            initCrashLog();
            FileSorter.initSort();


            // One-time history seeding guarded by the PREF_KEY flag. The flag is set as soon as
            // the copy thread starts, so the check happens once per install whether or not the
            // copy completes.
            if (!(Boolean) PreferenceUtil.get(AppState.context, PreferenceUtil.PREF_FILE, PreferenceUtil.PREF_KEY, false)) {
                // File.list returns null when the directory is missing or cannot be read, and that
                // case is treated like an empty directory.
                String[] lists = AppPaths.getDir("/.history/").list();
                if (lists == null || lists.length == 0) {
                    // The directory copy runs on a plain background thread, so onCreate does not
                    // wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.copyDir(new File(AppPaths.rootDir + "/photocollage//.stickers//history/"), AppPaths.getDir("/.history/"));
                        }
                    }).start();
                }
                PreferenceUtil.put(AppState.context, PreferenceUtil.PREF_FILE, PreferenceUtil.PREF_KEY, true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The locale is reapplied every time the activity becomes visible. This picks up a
        // language that another screen saved through setsplocalinfo.
        setlocal(this);

        // If nothing was ever chosen, the placeholder is replaced by the device language code, for
        // example "en". localeinfo is not cleared, so the locale that was applied stays the same.
        if (info.equals(defaultvalue)) {
            info = Locale.getDefault().getLanguage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly. super.onKeyDown is never called, and every key,
        // Back included, is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            HomeActivity.this.finish();

        return false;
    }

    /**
     * Writes one block of app, device, purchase and remote-config details to the app logger, at
     * most once per process because of intoCrash.
     */
    public void initCrashLog() {
        try {
            if (intoCrash) return;

            AppState.getLogger().init();
            String vname = "";
            try {
                vname = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            WindowManager wm = getWindowManager();
            // The Screen field is width*height of the default display in pixels, for example
            // 1080*1920.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            // Despite the "language" label, this records the country of the locale setlocal
            // applied. A saved "ptBR" logs "BR", while "en" maps to Locale.ENGLISH and logs an
            // empty string.
            String countryCode = this.getResources().getConfiguration().locale.getCountry();
            String strMsg = "\r\n" +
                    "------------start------------" + "\r\n" +
                    "[System] " + "\r\n" +
                    "app:" + AppState.appName + "\r\n" +
                    "Version:" + vname + "\r\n" +
                    "Model:" + Build.MODEL + "\r\n" +
                    "OS:" + Build.VERSION.SDK_INT + "\r\n" +
                    "Screen:" + width + "*" + height + "\r\n" +
                    "language:" + countryCode + "\r\n" +
                    "release:" + true + "\r\n" +
                    "Buy Ad:" + PreferenceUtil.getBoolean(HomeActivity.this, PreferenceUtil.Key.ISBUY_AD, false) + "\r\n" +
                    "Sub or OneTime:" + SubscriptionStore.checkLocalPurchases(HomeActivity.this) + "\r\n" +
                    "Country:" + AppState.countryCode + "\r\n" +
                    "TestID:" + AdConfig.useTestAds + "\r\n" +
                    "Online Shop Version:" + PreferenceUtil.get(AppState.context, "remote_config", PrefKeys.shopVersion, AppState.defaultShopVersion) + "\r\n" +
                    "Online Frame Version:" + PreferenceUtil.get(AppState.context, "remote_config", PrefKeys.frameVersion, AppState.defaultFrameVersion) + "\r\n" +
                    "Online Sticker Version:" + PreferenceUtil.get(AppState.context, "sticker_online_only", "refresh_local", 0) + "\r\n" +
                    "----------------------------";
            AppState.getLogger().log(strMsg);
            intoCrash = true;
            // SubscriptionStore.isChecked is set in the same step as intoCrash, only after the log
            // write has succeeded.
            SubscriptionStore.isChecked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {//储存权限
                // The hook to run is chosen by editType, which the caller set before asking for
                // permission. A null editType or Camera runs nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (editType == EditType.Collage) {
                        opencollage();
                    } else if (editType == EditType.Diy) {
                        opencollagefordiy();
                    } else if (editType == EditType.Onepic) {
                        openonepic();
                    } else if (editType == EditType.Theme) {
                        opentheme();
                    } else if (editType == EditType.Longpic) {
                        openlongpic();
                    } else if (editType == EditType.Camera) {

                    } else if (editType == EditType.Draft) {
                        openDraft();
                    } else if (editType == EditType.Cutout) {
                        openCutout();
                    } else if (editType == EditType.Magic) {
                        openMagic();
                    }
                }

                try {
                    // This check sits outside the length guard. An empty result array, as when the
                    // request is interrupted, throws here and is caught by the surrounding try.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // After a denial, shouldShowRequestPermissionRationale returning false
                        // means the system will not show its own prompt again, so the user is sent
                        // to settings instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            showSettingAlert();// 用户一直拒绝弹框，引导去设置里授权
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case EXTERNAL_CAMERA_REQ_CODE: {//相机权限,启动相机，
                DebugLog.log("授权相机");
                // A camera grant only calls takePicture, which does nothing in this class.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//权限已申请
                    takePicture();
                }
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            showSettingAlert();// 用户一直拒绝弹框，引导去设置里授权
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    public void takePicture() {

    }

    /**
     * Like the other open* methods, this only writes to the app logger and sends an analytics
     * click event from Home. Opening the screen itself is left to overrides.
     */
    public void opencollage() {
        AppState.getLogger().log("[Home] click collage");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.Collage.toString());
    }

    public void opencollagefordiy() {
        AppState.getLogger().log("[Home] click diy");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.DiyCollage.toString());
    }

    public void opentheme() {
        AppState.getLogger().log("[Home] click theme");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.ThemeCollage.toString());
    }

    public void openonepic() {
        AppState.getLogger().log("[Home] click onepic");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.OnePicCollage.toString());
    }

    public void opencamera() {
    }

    public void openlongpic() {
        AppState.getLogger().log("[Home] click longpic");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.LongPicCollage.toString());
    }

    /**
     * The draft hook logs locally but sends no analytics event.
     */
    public void openDraft() {
        AppState.getLogger().log("[Home] click draft");
    }

    public void openCutout() {
        AppState.getLogger().log("[Home] click cutout");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.Cutout.toString());
    }

    public void openMagic() {
        AppState.getLogger().log("[Home] click magic");
        AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Home.toString(),
                AnalyticsHelper.ScreenName.Magic.toString());
    }

    public enum ResourceType {
        Bg,
        Sticker,
        Font,
        Pattern,
        Frame,
        Filter,
        Ratio,
        Border,
        Layout
    }

    /**
     * The feature whose storage permission request is pending. onRequestPermissionsResult maps
     * each value to an open* method, and Camera maps to nothing.
     */
    public enum EditType {
        Collage,
        Diy,
        Onepic,
        Theme,
        Longpic,
        Camera,
        Draft,
        Cutout,
        Magic
    }


    public EditType editType;
    /**
     * The request codes 10, 11 and 12 are distinct, so storage, settings and camera results can be
     * told apart.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public static final int EXTERNAL_CAMERA_REQ_CODE = 12;

    /**
     * Only checks the grant and never prompts. Callers use requestPermission to ask.
     */
    public boolean isPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Returns true when storage access is already granted. Otherwise it shows the explanation
     * dialog, whose confirm button makes the system request, and returns false, so the caller must
     * wait for onRequestPermissionsResult. Both rationale branches show the same dialog.
     */
    public boolean requestPermission() {//储存权限
        if (androidx.core.content.ContextCompat.checkSelfPermission(HomeActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStorageAlert();//需要向用户说明权限功能
            } else {
//                此处可写是否要重复申请权限
                showStorageAlert();
            }
            return false;
        }
        return true;
    }

    public boolean requestCameraPermission() {//相机权限


        // The camera version follows the same pattern: true if already granted, otherwise it shows
        // the camera dialog and returns false.
        if (androidx.core.content.ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, Manifest.permission.CAMERA)) {

                showCameraAlert();//需要向用户说明权限功能
            } else {//此处可写是否要重复申请权限
                showCameraAlert();
            }
            return false;
        }

        return true;
    }


    /**
     * These views belong to the dialog shown most recently. The storage and camera dialogs share
     * the alertDialog field, so showing one replaces the reference to the other.
     */
    private View alertStorageDialogView, alertCameraDialogView;
    private View alertDialogViewSetting;
    private AlertDialog alertDialog, alertDialogSetting;

    public void showStorageAlert() {
        try {
            AlertDialog.Builder builder = null;
            // The themed builder is only created on API 11 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(HomeActivity.this,
                        Styles.AlertDialogCustom);
            }

            // The custom layout is inflated without a parent and installed into the dialog window
            // after show.
            alertStorageDialogView = LayoutInflater.from(HomeActivity.this).inflate(Layouts.activity_permission_dialog,
                    null);
            TextView text_title = alertStorageDialogView.findViewById(Ids.text_title);
            TextView text_info01 = alertStorageDialogView.findViewById(Ids.text_info_01);
            TextView text_info03 = alertStorageDialogView.findViewById(Ids.text_info_03);
            TextView text_canncel = alertStorageDialogView.findViewById(Ids.text_cancel);
            TextView text_set = alertStorageDialogView.findViewById(Ids.text_set);

            text_title.setTypeface(AppState.typeface);
            text_info01.setTypeface(AppState.typeface);
            text_info03.setTypeface(AppState.typeface);
            text_canncel.setTypeface(AppState.typeface);
            text_set.setTypeface(AppState.typeface);

            // Confirm asks the system for WRITE_EXTERNAL_STORAGE under EXTERNAL_STORAGE_REQ_CODE
            // and closes this dialog. The answer arrives in onRequestPermissionsResult.
            alertStorageDialogView.findViewById(Ids.tv_set).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            EXTERNAL_STORAGE_REQ_CODE);
                    AppState.getLogger().log("[Permission] Request");
                    alertDialog.dismiss();

                }
            });
            // Cancel only closes the dialog. No request is made and no callback follows.
            alertStorageDialogView.findViewById(Ids.tv_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }

            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    // Only the first Back event (repeat count 0) dismisses the dialog, and
                    // returning false leaves the default key handling in place.
                    // setCancelable(false) below stops outside touches from closing it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DebugLog.log("event:" + event.getRepeatCount());

                        alertDialog.dismiss();
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();

            // show() builds the dialog's own content, so the custom view replaces it only when set
            // afterwards. Setting it before show would be overwritten.
            alertDialog.getWindow().setContentView(alertStorageDialogView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Camera counterpart of showStorageAlert, using the camera layout and asking for CAMERA under
     * EXTERNAL_CAMERA_REQ_CODE.
     */
    public void showCameraAlert() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(HomeActivity.this,
                        Styles.AlertDialogCustom);
            }

            alertCameraDialogView = LayoutInflater.from(HomeActivity.this).inflate(Layouts.dialog_camera_permission,
                    null);
            TextView text_title = alertCameraDialogView.findViewById(Ids.text_camera_title);
            TextView text_info01 = alertCameraDialogView.findViewById(Ids.text_camera_info);
            TextView text_info03 = alertCameraDialogView.findViewById(Ids.text_info_03);
            TextView text_canncel = alertCameraDialogView.findViewById(Ids.text_cancel);
            TextView text_set = alertCameraDialogView.findViewById(Ids.text_set);

            text_title.setTypeface(AppState.typeface);
            text_info01.setTypeface(AppState.typeface);
            text_info03.setTypeface(AppState.typeface);
            text_canncel.setTypeface(AppState.typeface);
            text_set.setTypeface(AppState.typeface);
            // Confirm makes the camera request. A grant then reaches takePicture through
            // onRequestPermissionsResult.
            alertCameraDialogView.findViewById(Ids.tv_set).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            EXTERNAL_CAMERA_REQ_CODE);
                    AppState.getLogger().log("[Permission] Request");
                    alertDialog.dismiss();

                }

            });
            alertCameraDialogView.findViewById(Ids.tv_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }

            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DebugLog.log("event:" + event.getRepeatCount());

                        alertDialog.dismiss();
                    }


                    return false;
                }
            });
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();

            alertDialog.getWindow().setContentView(alertCameraDialogView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shown after a permanent denial. It sets all texts from string resources and offers a jump to
     * this app's system settings page.
     */
    public void showSettingAlert() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(HomeActivity.this,
                        Styles.AlertDialogCustom);
            }

            alertDialogViewSetting = LayoutInflater.from(HomeActivity.this).inflate(Layouts.dialog_set_permission,
                    null);
            TextView text_title = alertDialogViewSetting.findViewById(Ids.tv_prem_title);
            TextView text_info01 = alertDialogViewSetting.findViewById(Ids.text_prem_info_01);
            TextView text_info02 = alertDialogViewSetting.findViewById(Ids.text_prem_info_02);
            TextView text_info03 = alertDialogViewSetting.findViewById(Ids.text_prem_info_03);
            TextView goSettingText = alertDialogViewSetting.findViewById(Ids.tv_go_set);
            text_title.setTypeface(AppState.typeface);
            text_info01.setTypeface(AppState.typeface);
            text_info02.setTypeface(AppState.typeface);
            text_info03.setTypeface(AppState.typeface);
            goSettingText.setTypeface(AppState.typeface);
            text_title.setText(getResources().getString(StatusMessages.permission_title));
            text_info01.setText(getResources().getString(StatusMessages.permission_info_01));
            text_info02.setText(getResources().getString(StatusMessages.permission_info_02));
            text_info03.setText(getResources().getString(StatusMessages.permission_info_03));
            goSettingText.setText(getResources().getString(StatusMessages.permission_go_set));
            goSettingText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent localIntent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme with this app's package name selects its own App info
                    // page.
                    localIntent.setData(Uri.fromParts(
                            "package", HomeActivity.this
                                    .getPackageName(), null));
                    // The result of the settings screen comes back under
                    // REQUEST_PERMISSION_SETTING.
                    startActivityForResult(localIntent,
                            REQUEST_PERMISSION_SETTING);
                    alertDialogSetting.dismiss();
                }

            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    // Back dismisses alertDialog, the storage or camera dialog if one was created,
                    // not this one. Because this dialog is cancelable and the listener returns
                    // false, Back also closes it through default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DebugLog.log("event:" + event.getRepeatCount());

                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                    return false;
                }
            });
            builder.setCancelable(true);
            alertDialogSetting = builder.create();
            alertDialogSetting.show();

            alertDialogSetting.getWindow().setContentView(alertDialogViewSetting);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int REQUEST_PERMISSION_SETTING = 11;

    /**
     * Each call removes any previous progress fragment and then shows a new one tagged "process",
     * with the processing string passed under the "text" argument. Every exception is silently
     * ignored, including a show attempted after the state has been saved.
     */
    public void showProcessDialog() {
        try {

            if (processDialog != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction(); //初始化fragment事务管理器
                ft.remove(processDialog);
                ft.addToBackStack(null); //将当前事务添加到后退堆栈
                ft.commit(); //提交事务
                processDialog = null;
            }
            // This is always true at this point, because the block above nulls the field, so every
            // call creates a fresh dialog.
            if (processDialog == null) {
                processDialog = new ProcessDialog();

                Bundle bundle = new Bundle();
                bundle.putString("text", getResources().getString(StatusMessages.processing));
                processDialog.setArguments(bundle);

            }
            processDialog.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }

    }

    /**
     * The dialog is dismissed and also removed in a transaction, then the field is nulled, so
     * calling this again while no dialog is up does nothing.
     */
    public void dismissProcessDialog() {
        try {
            if (processDialog != null) {

                processDialog.dismiss();

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction(); //初始化fragment事务管理器
                ft.remove(processDialog);
                ft.addToBackStack(null); //将当前事务添加到后退堆栈
                ft.commit(); //提交事务
                processDialog = null;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns true until addFirst has stored 1 under this file and key. Any other stored integer,
     * including the default 0, counts as first. For example, isFirst("a","b") is true, and after
     * addFirst("a","b") it is false.
     */
    protected boolean isFirst(String type, String name) {
        return (Integer) PreferenceUtil.get(this, type, name, 0) != 1;
    }

    protected void addFirst(String type, String name) {
        PreferenceUtil.put(this, type, name, 1);
    }


    public void ShowAd() {
    }

    /**
     * When the is_show_evaluation flag is false (its default), it adds an EvaluationView to the
     * container and returns true. Closing the view clears every child of the container, not only
     * the evaluation view. When the flag is true, nothing is added and it returns false.
     */
    public boolean startRate(FrameLayout adcontroller) {

        boolean showEval = (boolean) PreferenceUtil.get(AppState.context, "is_show_evaluation", "is_show_evaluation", false);
        if (!showEval) {
            EvaluationView evaluation = new EvaluationView(this);
            evaluation.setOnCloseClickListener(new EvaluationView.OnCloseClickListener() {

                @Override
                public void onClose() {
                    if (adcontroller.getChildCount() > 0) {
                        adcontroller.removeAllViews();
                    }
                }
            });
            adcontroller.addView(evaluation);
        }
        return !showEval;
    }


    public void downBanner() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 100);
    }

    /**
     * Immersive sticky fullscreen hides the status and navigation bars on API 19 and above. Older
     * versions are left unchanged.
     */
    protected void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，隐藏状态栏和导航栏
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Deletes the direct children of rootDir/photocollage/name, while the directory itself stays.
     * File.delete fails on non-empty subdirectories, and each failed delete is ignored.
     */
    public void delTempFile(String name) {
        File dir = new File(AppPaths.rootDir + "/photocollage/" + name);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Shows the load error, closes the activity and passes 0 for both animations so the exit has
     * no transition.
     */
    public void showerror() {
        Toast.makeText(this, StatusMessages.load_error, Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs only if the API requirement holds, skipPopup is off and no local purchase is found.
     * With fresh preferences, the first call shows the rate prompt, the second an interstitial,
     * the third the popup, and every later call an interstitial.
     */
    public void saveToPopup() {
        DebugLog.log("边框");
        // If requireKitKat is false, any API level passes. If it is true, API 19 or above is
        // needed.
        if ((!AppState.requireKitKat || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && !AppState.skipPopup
                && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
            // startRate sets hasroate, so the rate prompt is only offered while this flag is still
            // false.
            boolean hasRate = (Boolean) PreferenceUtil.get(AppState.context, "rate_pics", "hasroate", false);
            DebugLog.log("显示 " + hasRate);
            if (hasRate) {
                if ((Boolean) PreferenceUtil.get(AppState.context, "rate_pics", "showad", true)) {
                    showInsertAd();
                    PreferenceUtil.put(AppState.context, "rate_pics", "showad", false);
                } else if ((Boolean) PreferenceUtil.get(this, "popup", "popup", true)) {
                    AppState.showPopup(this);
                    PreferenceUtil.put(this, "popup", "popup", false);
                } else {
                    showInsertAd();
                }
            } else {
                DebugLog.log("显示评分");
                startRate();
            }
        }
    }

    /**
     * Billing listener handed to BillingManager.init. It copies localized price strings into
     * static fields of SubscriptionStore and PurchaseStore by product ID, and starts the purchase
     * queries once connected.
     */
    private final class BillingCallback extends BillingManager2 {

        /**
         * 获取到各项目价格后，按应用和商品ID保存对应价格
         */
        @Override
        public void onSkuDetailsLoaded(String purchaseName, List<SkuDetails> skuDetailsList, boolean isSuccess) {
            // On failure nothing is written, and the fields keep whatever prices they held before.
            if (isSuccess) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    // One branch runs per app name, and only the product IDs listed in it are
                    // read. Any other app name or product ID is skipped.
                    if (AppState.appName.equals(AppState.collageMakerApp)) {
                        if ("youcollage_subscribe_year_799".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅年：" + skuDetails.getPrice());
                            SubscriptionStore.sessionKey = skuDetails.getPrice();
                        }
                        if ("youcollage_subscribe_year_499".equals(skuDetails.getSku())) {
                            DebugLog.log("优惠价格前：" + skuDetails.getPrice());
                            DebugLog.log("这里是 " + skuDetails.getOriginalPrice());
                            DebugLog.log("优惠价格后：" + skuDetails.getIntroductoryPrice());
                            // For this product the introductory price, not the regular price, goes
                            // into sessionId.
                            SubscriptionStore.sessionId = skuDetails.getIntroductoryPrice();
                        }
                        if ("collagemaker_subscribe_month".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅月：" + skuDetails.getPrice());
                            SubscriptionStore.sessionToken = skuDetails.getPrice();
                        }
                    } else if (AppState.appName.equals(AppState.inSquareApp)) {
                        if ("insquare_subscribe_year".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅年：" + skuDetails.getPrice());
                            SubscriptionStore.sessionKey = skuDetails.getPrice();
                        }

                        if ("insquare_subscribe_month".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅月：" + skuDetails.getPrice());
                            SubscriptionStore.sessionToken = skuDetails.getPrice();
                        }

                        // One-time product IDs come from PurchaseStore constants rather than
                        // string literals. Their price goes into placeholderSkuA.
                        if (PurchaseStore.inSquareOneTime.equals(skuDetails.getSku())) {
                            DebugLog.log("这里是一次性：" + skuDetails.getPrice());
                            PurchaseStore.placeholderSkuA = skuDetails.getPrice();
                        }
                    } else if (AppState.appName.equals(AppState.photoEditorApp)) {
                        if ("photoeditor_subscribe_year_599".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅年：" + skuDetails.getPrice());
                            SubscriptionStore.sessionKey = skuDetails.getPrice();
                        }

                        if ("photoeditor_subscribe_month".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅月：" + skuDetails.getPrice());
                            SubscriptionStore.sessionToken = skuDetails.getPrice();
                        }

                        if (PurchaseStore.photoEditorOneTime1499.equals(skuDetails.getSku())) {
                            DebugLog.log("这里是一次性：" + skuDetails.getPrice());
                            PurchaseStore.placeholderSkuA = skuDetails.getPrice();
                        }
                    } else if (AppState.appName.equals(AppState.fotoCollageApp)) {
                        if ("fotocollage_subscribe_year".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅年：" + skuDetails.getPrice());
                            SubscriptionStore.sessionKey = skuDetails.getPrice();
                        }
                        if ("fotocollage_subscribe_month".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅月：" + skuDetails.getPrice());
                            SubscriptionStore.sessionToken = skuDetails.getPrice();
                        }

                        if (PurchaseStore.fotoCollageOneTime.equals(skuDetails.getSku())) {
                            DebugLog.log("这里是一次性：" + skuDetails.getPrice());
                            PurchaseStore.placeholderSkuA = skuDetails.getPrice();
                        }

                        // Only fotoCollageApp fills the festival prices: the festival year
                        // subscription into sessionId and the festival one-time item into
                        // placeholderSkuB.
                        if ("fotocollage_subscribe_oneyear".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是节日订阅年：" + skuDetails.getPrice());
                            SubscriptionStore.sessionId = skuDetails.getPrice();
                        }

                        if (PurchaseStore.fotoCollageFestivalOneTime.equals(skuDetails.getSku())) {
                            DebugLog.log("这里是节日一次性：" + skuDetails.getPrice());
                            PurchaseStore.placeholderSkuB = skuDetails.getPrice();
                        }
                    } else if (AppState.appName.equals(AppState.squareQuickApp)) {
                        if ("squarequick_subscribe_year".equals(skuDetails.getSku())) {
                            DebugLog.log("这里是订阅年：" + skuDetails.getPrice());
                            SubscriptionStore.sessionKey = skuDetails.getPrice();
                        }
                        if (PurchaseStore.squareQuickOneTime.equals(skuDetails.getSku())) {
                            DebugLog.log("这里是一次性：" + skuDetails.getPrice());
                            PurchaseStore.placeholderSkuA = skuDetails.getPrice();
                        }
                    }
                }
            }
        }

        /**
         * A successful report is only logged with its order ID and state name, and false is
         * returned for every purchase.
         */
        @Override
        public boolean handlePurchase(String from, Purchase purchase, boolean isSuccess) {

            if (isSuccess) {
                DebugLog.log("检测到未处理的订单(" + from + "):" +
                        purchase.getOrderId() + "(" + purchaseStateName(purchase.getPurchaseState()) + ")");
            }
            return false;
        }


        /**
         * Turns a purchase state into a readable label for the log. Any value outside the three
         * known states gets the fallback label.
         */
        private String purchaseStateName(int state) {
            switch (state) {
                case Purchase.PurchaseState.PURCHASED:
                    return "PURCHASED";
                case Purchase.PurchaseState.PENDING:
                    return "PENDING";
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    return "UNSPECIFIED_STATE";
                default:
                    return "未知状态";
            }
        }

        @Override
        public void onAcknowledged(boolean isBillingServiceConnectedSuccess) {
            // Nothing happens when the connection fails. On success, each query below starts only
            // while its static gate is still set.
            if (isBillingServiceConnectedSuccess) {//连接GoogleService成功
                AppState.getLogger().log("[GoogleService] Connect GoogleService Success");
                // The gate is cleared in the finally block even if saving throws, so the in-app
                // query is not repeated in this process once a result has arrived.
                if (startinapp) {
                    /**
                     * 获取一次性付款项目信息
                     */
                    new PurchaseQueryTask(googleBillingUtil, getLocalClassName(), BillingClient.SkuType.INAPP, new PurchaseQueryTask.QueryCallback() {
                        @Override
                        public void onResult(List<Purchase> inAppList) {
                            try {
                                DebugLog.log("结果是 ");
                                PurchaseStore.saveGooglePurchases(inAppList, AppState.context);
                                // Ownership of the no-ads item only sets ISBUY_AD to true. This
                                // code never sets it back to false. squareQuickApp also records a
                                // local buy state for its one-time product.
                                if (PurchaseStore.hasNoAdsPurchase(inAppList)) {
                                    PreferenceUtil.putBoolean(AppState.context, PreferenceUtil.Key.ISBUY_AD, true);
                                    if (AppState.appName.equals(AppState.squareQuickApp)) {
                                        PurchaseStore.saveLocalBuyState(true, AppState.context, PurchaseStore.squareQuickOneTime);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                startinapp = false;
                            }
                        }
                    }).execute();
                }
                if (startSUBS) {
                    /**
                     * 获取订阅项目信息
                     */
                    new PurchaseQueryTask(googleBillingUtil, getLocalClassName(), BillingClient.SkuType.SUBS, new PurchaseQueryTask.QueryCallback() {
                        @Override
                        public void onResult(List<Purchase> subsList) {
                            try {
                                DebugLog.log("subsList:" + subsList);
                                // The subscription list goes to SubscriptionStore unchanged, and
                                // any exception is only printed before the gate is cleared.
                                SubscriptionStore.handleSubscriptions(subsList, AppState.context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                startSUBS = false;
                            }
                        }
                    }).execute();
                }
            }
        }
    }

    /**
     * The callback is registered through init before connect, so it is in place when the
     * connection reports back. connect's return value is stored for the query tasks. onCreate here
     * does not call this method, so billing starts only when a caller does.
     */
    public void initGoogle() {
        final BillingManager instance = BillingManager.getInstance();
        instance.init(HomeActivity.this, new BillingCallback());
        googleBillingUtil = instance.connect(HomeActivity.this);
    }
}
