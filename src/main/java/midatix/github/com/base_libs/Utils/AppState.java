/*
 * Keeps the process-wide state as plain mutable statics that screens read and write directly: the
 * application context and display values, locale strings, which build this is, purchase and ad
 * flags, content limits and edit hand-off values. Small helpers built on these fields convert dp
 * to pixels, stop double taps, parse JSON, open the pro page, the store, other activities and a
 * mail app, and write the app log. The helpers that read context (isTablet, getStorageDir) throw
 * NullPointerException if they run before context is set.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Locale;

import app.market.MarketUtil;

/**
 * The app's global state: filled by FotoCollageApplication at start, read by every screen.
 */
public final class AppState {

    private AppState() {
    }

    // Context and screen.
    public static Context context;
    public static Activity currentActivity;
    /**
     * Starts at 1 so that dp2px maps dp to pixels one to one until the real density is stored.
     */
    public static float density = 1f;
    public static int densityDpi;
    public static boolean isRtl;
    public static boolean mirrorCorners;
    public static boolean mirrorIntervals;
    public static Typeface typeface;

    // Locale.
    public static String countryCode = "";
    public static String currentLanguage = "";
    public static final String primaryLanguage = "zh";
    public static final String secondaryLanguage = "ja";
    public static final String tertiaryLanguage = "ko";
    public static final String previewLanguage = "ar";
    public static final String defaultPreviewText = "Abc";

    // Which app build this is: one current value each, and the values it is compared with.
    public static final String appTypeAll = "all";
    public static final String appYouCollage = "youcollage";
    public static final String appPhotoEditor = "photoeditor";
    public static final String appInSquare = "insquare";
    public static final String primaryAppType = appYouCollage;
    public static final String secondaryAppType = appPhotoEditor;
    public static String appType = appYouCollage;

    public static final String collageMakerApp = "CollageMaker";
    public static final String squareQuickApp = "SquareQuick";
    public static final String inSquareApp = "InSquare";
    public static final String photoEditorApp = "PhotoEditor";
    public static final String fotoCollageApp = "FotoCollage";
    public static final String editorAppName = photoEditorApp;
    public static String appName = collageMakerApp;

    public static final String collageMakerAppId = "xyz.miviren.collagemaker";
    public static final String animalBrushExcludedAppId = "nocrop.photoeditor.squarequick";
    /**
     * Starts as the same string as collageMakerAppId, which collageAppId below also reuses.
     */
    public static String appId = collageMakerAppId;

    public static final String collageApp = "collage";
    public static final String editorApp = "editor";
    public static final String squareApp = "square";
    public static String currentApp = collageApp;

    public static final String collageAppId = collageMakerAppId;
    public static final String photoEditorAppId = "photoeditor";
    /**
     * The same string as animalBrushExcludedAppId, so an equality test against either constant
     * gives the same answer.
     */
    public static final String squareAppId = animalBrushExcludedAppId;
    public static String currentAppId = collageAppId;

    public static final String collageKey = "collage";
    public static final String piccollageKey = "piccollage";
    public static final String fotocollageKey = "fotocollage";
    public static final String quickSquareKey = "quicksquare";
    public static String currentAppKey = collageKey;

    public static final String defaultAppMode = "default";
    public static String appMode = defaultAppMode;

    // Purchase and ad state.
    public static boolean isPremium;
    public static boolean isAdRemoved;
    public static boolean skipPopup;
    public static boolean requireKitKat = true;
    public static boolean limitOldSdkAds = true;
    /** The pro page is opened with this request code and answers with this result code. */
    public static final int subRequestCode = 0x5b0;
    public static final int subResultCode = 0x5b1;

    // Content.
    public static final String KEY_COLLAGE = "key_collage";
    public static final String KEY_DIY = "key_diy";
    public static final String KEY_ONEPIC = "key_onepic";
    public static final String KEY_MAGIC = "key_magic";
    public static int maxPicCount = 10;
    public static int maxImages = 15;
    public static final String tempDir = ".temp";
    public static final String diyFolder = "/.diy/";
    public static String imageUrlPrefix = "";
    public static boolean useLocalJsonOnly;
    public static int defaultShopVersion = 1;
    public static int defaultFrameVersion = 1;
    public static int defaultStickerVersion = 1;
    public static String defaultStickerItem = "";
    public static boolean stickerRefreshNeeded;
    public static boolean frameUpdated;
    public static boolean scrollEnabled = true;
    /**
     * The preference file and the key inside it share one name; AppPaths.getSaveDir reads the
     * chosen save folder through both, and an empty value means the default folder.
     */
    public static final String prefsName = "save_path";
    public static final String savePathKey = "save_path";
    public static Bitmap editBitmap;
    public static final String editResultKey = "edit_result";

    private static final Logger LOGGER = new Logger();
    /**
     * Starts far below any elapsedRealtime value, so the first click is allowed: now minus this is
     * huge but does not overflow a long.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;
    private static final long CLICK_INTERVAL = 500;

    /** The app log: logcat, and the file photocollage/.log of the shared storage. */
    public static final class Logger {
        /**
         * Fixed once at class load under the shared storage root, not in the app's private files
         * folder.
         */
        public static final File FILE = new File(Environment.getExternalStorageDirectory(), "photocollage/.log");

        public void init() {
            // Without this call a missing folder makes each FileWriter fail, so messages reach
            // only logcat.
            FILE.getParentFile().mkdirs();
        }

        public void log(String msg) {
            DebugLog.log(msg);
            // Opened in append mode and closed again for each message, so every line lands at the
            // end of the file.
            try (FileWriter writer = new FileWriter(FILE, true)) {
                writer.write(msg + "\n");
            } catch (IOException e) {
                // The message itself already went to logcat on the line before, so only the file
                // copy is lost.
                DebugLog.log("log file not writable");
            }
        }
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px. Negative values are truncated toward zero instead.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isTablet() {
        // Only the size bits of screenLayout are compared, so both the large and the extra-large
        // size classes count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Double-tap guard: false for a click within half a second of the last allowed one. */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // A refused click leaves lastClickTime alone, so the window is measured from the last
        // allowed click: allowed at 10,000 ms, refused at 10,300, allowed at 10,600, since 600 is
        // not below 500.
        if (now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isDestroyed(Activity activity) {
        // A null activity also counts as destroyed, so callers can pass a reference that may
        // already be cleared.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static Object fromJson(String json, Type type) {
        // A new Gson is built on each call; the caller casts the result to the type it asked for.
        return new Gson().fromJson(json, type);
    }

    /** Where downloaded catalogues and materials are kept. */
    public static File getStorageDir() {
        // The app's private internal files folder, not the shared rootDir of AppPaths;
        // AppPaths.getDir builds the material folders below it.
        return context.getFilesDir();
    }

    /** Minutes and seconds, "mm:ss". */
    public static String formatTime(int ms) {
        int seconds = ms / 1000;
        // Milliseconds are cut to whole seconds first, and minutes are not capped at 59: 125,999
        // ms gives "02:05", 3,600,000 ms gives "60:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Opens the pro page for a result. */
    public static void openPro(Activity activity) {
        Intent intent = new Intent().setClassName(activity, "xyz.miviren.collagemaker.SubActivity");
        // The caller's onActivityResult receives the answer under subRequestCode.
        activity.startActivityForResult(intent, subRequestCode);
    }

    /** The one-time popup of the save sequence: the pro offer. */
    public static void showPopup(Activity activity) {
        // Delegates to openPro, so the popup is the pro page itself and its answer comes back the
        // same way.
        openPro(activity);
    }

    /** Opens a store page; an empty package name means this app. */
    public static void openStore(Activity activity, String packageName) {
        // An empty string becomes this app's own package; a null package name throws on isEmpty.
        MarketUtil.openInStore(activity, packageName.isEmpty() ? activity.getPackageName() : packageName);
    }

    public static void launchActivity(Activity activity, String className) {
        try {
            // The class is resolved inside the given activity's package; ExitDialog uses this to
            // start the home screen again. A missing class is logged and not rethrown.
            activity.startActivity(new Intent().setClassName(activity, className));
        } catch (ActivityNotFoundException e) {
            DebugLog.log("no activity " + className);
        }
    }

    /** Hands the feedback text to a mail app. */
    public static void sendFeedback(Activity activity, String text) {
        // The mailto scheme limits the chooser to apps that handle email. No recipient is set, so
        // the user fills it in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // With the default appName the subject reads "CollageMaker feedback".
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.log("no mail app");
        }
    }

    /** Shows an animated loading drawable. */
    public static void loadGif(ImageView view, ImageView target, int resId) {
        view.setImageResource(resId);
        Drawable drawable = view.getDrawable();
        // A drawable that is not Animatable is just shown as a still image.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /** Rewarded ads are served by the ad stand-in, which is always ready. */
    public static boolean isRewardReady() {
        return true;
    }
}
