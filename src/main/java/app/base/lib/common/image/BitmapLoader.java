package app.base.lib.common.image;

import android.view.View;
import android.widget.ImageView;

/**
 * Releases the pictures a view holds.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    public static void clear(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view != null) {
            view.setBackground(null);
        }
    }
}
