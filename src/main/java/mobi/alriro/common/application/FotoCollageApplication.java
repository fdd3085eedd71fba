/*
 * Runs once per process before any activity starts. It stores the application context, the display
 * density, the first locale's country and language, and a typeface from assets into AppState's
 * static fields. It then initialises the utility library and the ad configuration. Screens read
 * these statics later, so they hold values only after this onCreate has run.
 */
package mobi.alriro.common.application;

import android.app.Application;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import app.ads.AdConfig;
import midatix.github.com.base_libs.Utils.AppState;

/**
 * The application: fills AppState before any screen starts.
 */
public class FotoCollageApplication extends Application {

    /** Default side of the round brush preview, in dp. */
    public static int borderwidth = 20;

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.context = getApplicationContext();
        Utils.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppState.density = metrics.density;
        AppState.densityDpi = metrics.densityDpi;
        // getLocales().get(0) is the user's top preferred locale.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        AppState.countryCode = locale.getCountry();
        AppState.currentLanguage = locale.getLanguage();
        // createFromAsset throws if the font asset can't be found, which ends startup.
        AppState.typeface = Typeface.createFromAsset(getAssets(), "text_collage/PUSAB.otf");
        AdConfig.init(2);
    }
}
