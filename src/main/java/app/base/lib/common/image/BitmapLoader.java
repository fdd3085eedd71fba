package app.base.lib.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Releases the pictures a view holds; decodes pictures shipped in assets.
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

    /** An asset picture, e.g. "music/icon/rain.webp"; null when it cannot be read. */
    public static Bitmap getImageFromAsset(Resources res, String path) {
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
