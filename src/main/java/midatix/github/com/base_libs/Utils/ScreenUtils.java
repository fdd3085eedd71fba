package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen helpers.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** True when the status bar can be made clear with dark icons (API 23 on). */
    public static boolean supportsTranslucentStatusBar(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static final class NotchUtils {

        private NotchUtils() {
        }

        /** True when the screen has a display cutout. */
        public static boolean hasNotch(Activity activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return false;
            }
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
    }

    // Text editor.

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
