package app.base.lib.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pictures and releases the pictures a view holds.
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

    /** An asset picture ("frame/1.png"), or null when it cannot be read. */
    public static Bitmap getImageFromAsset(Resources resources, String path) {
        try (InputStream in = resources.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
