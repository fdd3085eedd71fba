/*
 * Sends named events to Firebase Analytics through an instance created lazily from
 * AppState.context. Until that context is set, events are dropped without error.
 */
package app.tools;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * Usage events, sent to analytics.
 */
public final class AnalyticsHelper {

    public static final String clickOptionsKey = "click_options";

    public enum ScreenName {
        Event_Click, Home, Collage, DiyCollage, ThemeCollage, OnePicCollage, LongPicCollage, Cutout, Magic,
        Border, Font, Makeup, Music
    }

    private static FirebaseAnalytics analytics;

    private AnalyticsHelper() {
    }

    public static FirebaseAnalytics getAnalytics() {
        // Tried again on each call until AppState.context is set, then kept.
        if (analytics == null && AppState.context != null) {
            analytics = FirebaseAnalytics.getInstance(AppState.context);
        }
        return analytics;
    }

    /** Logs an event with the screen it came from and what was done. */
    public static void logEvent(String event, String screen, String action) {
        Bundle bundle = new Bundle();
        // The screen name becomes the parameter key and the action its value; for example,
        // logEvent(clickOptionsKey, "Home", "save") sends click_options with Home=save.
        bundle.putString(screen, action);
        FirebaseAnalytics firebase = getAnalytics();
        if (firebase != null) {
            firebase.logEvent(event, bundle);
        }
    }
}
