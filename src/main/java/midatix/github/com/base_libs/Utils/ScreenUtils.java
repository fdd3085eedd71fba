package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen helpers.
 */
public final class ScreenUtils {

    private ScreenUtils() {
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

    // ---- shop ----

    public static int getScreenHeight(android.content.Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
