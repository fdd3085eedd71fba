package lib.base.common.core.service.storage;

import android.os.Environment;

import java.io.File;

import midatix.github.com.base_libs.Utils.AppState;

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
}
