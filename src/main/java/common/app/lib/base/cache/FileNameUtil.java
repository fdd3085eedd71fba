package common.app.lib.base.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * Bitmaps handed between screens by key (filter and crop results, the unfiltered original): a
 * PNG per key in the app's cache folder.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    private static File fileOf(String key) {
        File dir = new File(AppState.context.getCacheDir(), "bitmap_cache");
        dir.mkdirs();
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.+-]", "_") + ".png");
    }

    /** Written beside and then renamed, so a reader never sees half a file (saves run off the main thread). */
    public static void saveBitmap(String key, Bitmap bitmap) {
        File file = fileOf(key);
        File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
        boolean written;
        try (FileOutputStream out = new FileOutputStream(part)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            written = false;
        }
        if (written) {
            part.renameTo(file);
        } else {
            part.delete();
            file.delete();
        }
    }

    /** Null when nothing is stored under the key. */
    public static Bitmap getBitmap(String key) {
        File file = fileOf(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
