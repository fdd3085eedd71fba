/*
 * Puts an activity's window into full screen and, from API 28 on, lets it lay out into the
 * short-edge cutout area.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window helpers.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** Full screen that also draws into the cutout area. */
    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed params only take effect once they are set back on the window.
            activity.getWindow().setAttributes(params);
        }
        // This flag is added on every API level. Only the cutout mode is limited to API 28 and
        // above.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
