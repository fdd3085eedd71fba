/*
 * Decodes an image from a content Uri in two passes on one shared background thread. The first
 * pass reads only the size. BitmapLoader.sampleSize turns that size and maxSide into a sample
 * size, and the second pass decodes the downsampled pixels. The finished bitmap is posted to a
 * main-thread Handler, while any exception, including a failed decode, goes to onError instead.
 */
package velronex.photoeditor.pictureart.magic.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.photo.base.core.bitmap.BitmapLoader;

/**
 * Loads a picked photo off the main thread, at most maxSide pixels on its long side. onLoaded
 * runs on the main thread; onError on the loading thread.
 */
public final class UriBitmapLoader {

    /**
     * One worker thread serves every caller, so loads run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private UriBitmapLoader() {
    }

    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onError(Exception e);
    }

    public static void load(Context context, Uri uri, int maxSide, Callback callback) {
        // Only the application context is captured by the queued task, so a passed-in Activity is
        // not held while the job waits or runs.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
                // allocating pixels. That first stream is then consumed, which is why the Uri is
                // opened a second time below.
                options.inJustDecodeBounds = true;
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // This flag must be cleared before the real decode, or the second pass would also
                // return no bitmap.
                options.inJustDecodeBounds = false;
                options.inSampleSize = BitmapLoader.sampleSize(options, maxSide);
                Bitmap bitmap;
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                // decodeStream returns null for data it cannot decode, and turning that into an
                // IOException routes it to onError.
                if (bitmap == null) throw new IOException("not an image: " + uri);
                main.post(() -> callback.onLoaded(bitmap));
            } catch (Exception e) {
                callback.onError(e);
            }
        });
    }
}
