package app.tools;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

/**
 * The stored sort orders of the downloaded materials ("Sort" preferences).
 */
public final class FileSorter {

    private FileSorter() {
    }

    /** Gives each sort list its empty start value once. */
    public static void initSort() {
        for (String key : new String[]{"Sort_Sticker", "Sort_Bg"}) {
            if (!PreferenceUtil.contains(AppState.context, "Sort", key)) {
                PreferenceUtil.put(AppState.context, "Sort", key, "");
            }
        }
    }
}
