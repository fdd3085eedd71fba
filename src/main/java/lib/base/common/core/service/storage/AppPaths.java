package lib.base.common.core.service.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

/**
 * Where the app keeps its files: the shared storage root and the app's own material folders.
 */
public final class AppPaths {

    public static final String rootDir = Environment.getExternalStorageDirectory().getPath();

    public static final String ICON_SUFFIX = ".png";
    public static final String BANNER_SUFFIX = ".jpg";
    public static final String RESOURCE_SUFFIX = ".zip";

    private AppPaths() {
    }

    /** A folder below the app's storage, made when missing. */
    public static File getDir(String name) {
        File dir = new File(AppState.getStorageDir(), name);
        dir.mkdirs();
        return dir;
    }

    // ---- shop materials ----

    public static final String STICKER_DIR = "/.stickers/";
    public static final String BACKGROUND_DIR = "/.newbackgroud/";
    public static final String PATTERN_DIR = "/.pattern/";
    public static final String FONT_DIR = "/.font/";
    public static final String FRAME_DIR = "/.framer/";

    /** Whether a file exists under one of the material folders, e.g. ("/.stickers/", "cat/12.png"). */
    public static boolean exists(String dir, String relative) {
        return new File(getDir(dir), relative).exists();
    }

    public static String getStickerPath(String relative) {
        return new File(getDir(STICKER_DIR), relative).getPath();
    }

    public static String getBackgroundPath(String relative) {
        return new File(getDir(BACKGROUND_DIR), relative).getPath();
    }

    public static String getPatternPath(String relative) {
        return new File(getDir(PATTERN_DIR), relative).getPath();
    }

    /** A downloaded font file, by its icon name ("title.ttf"). */
    public static String getFontPath(String name) {
        return new File(getDir(FONT_DIR), name).getPath();
    }

    /** The material folder that holds "icon/count+type", the sticker folder when none does. */
    public static String getDownloadPath(String icon, int count, String type) {
        for (String dir : new String[]{PATTERN_DIR, BACKGROUND_DIR}) {
            if (exists(dir, icon + File.separator + count + type)) return getDir(dir).getPath();
        }
        return getDir(STICKER_DIR).getPath();
    }

    /** A file below the app's storage, by its path there ("/.newbackgroud/cat/1.jpg"). */
    public static String getMaterialPath(String fileName) {
        return new File(AppState.getStorageDir(), fileName).getPath();
    }

    // ---- saved images (collage editor) ----

    /**
     * The folder saved images go to: the one chosen in settings, else the app's folder on the
     * shared storage; made when missing.
     */
    public static File getSaveDir(Context context) {
        String path = (String) PreferenceUtil.get(context, AppState.prefsName, AppState.savePathKey, "");
        File dir = TextUtils.isEmpty(path) ? new File(rootDir, AppState.appName) : new File(path);
        dir.mkdirs();
        return dir;
    }
}
