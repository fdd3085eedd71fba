/*
 * Keeps one shared list of the text editor's fonts and rebuilds it on request. initFonts clears
 * the singleton's resList, then adds the asset fonts and then the .ttf or .otf files of the font
 * folder, each group sorted. As a result, list positions hold the asset fonts first, and callers
 * read entries by position through getRes.
 */
package mobi.alriro.textsticker.instatetext.resource.manager;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.DebugLog;

/**
 * The text editor's fonts: the ones shipped under assets, then the added ones (the font store's
 * downloads and the local picks) from the font folder.
 */
public class FontManager {
    public static final String ASSET_DIR = "text/fonts";
    private static FontManager instance;
    public List<FontRes> resList = new ArrayList<>();

    public static FontManager getInstance() {
        if (instance == null)
            instance = new FontManager();
        return instance;
    }

    public static File getFontDir() {
        return AppPaths.getDir("/.font/");
    }

    public static boolean isFont(String name) {
        // Lowercasing with Locale.US keeps the check independent of the device language, so
        // "Title.TTF" matches as well.
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".ttf") || lower.endsWith(".otf");
    }

    /** Reads the list again, each part in name order. */
    public static void initFonts() {
        List<FontRes> list = getInstance().resList;
        // Clearing first makes each call replace the list instead of appending duplicates.
        list.clear();
        AssetManager assets = AppState.context.getAssets();
        try {
            String[] names = assets.list(ASSET_DIR);
            Arrays.sort(names);
            for (String name : names) {
                String path = ASSET_DIR + "/" + name;
                list.add(new FontRes(path, Typeface.createFromAsset(assets, path)));
            }
        } catch (IOException e) {
            // A failure here only skips the shipped fonts; the folder fonts are still read.
            DebugLog.log("no font assets " + e);
        }
        File[] files = getFontDir().listFiles();
        // A missing or unreadable font folder gives null, which leaves only the asset fonts.
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (!isFont(file.getName())) continue;
            try {
                list.add(new FontRes(file.getPath(), Typeface.createFromFile(file)));
            } catch (RuntimeException e) {
                // Not a font after all: left out.
                DebugLog.log("bad font " + file);
            }
        }
    }

    public FontRes getRes(int index) {
        return resList.get(index);
    }

    public static class FontRes {
        private final String path;
        public final Typeface typeface;

        public FontRes(String path, Typeface typeface) {
            this.path = path;
            this.typeface = typeface;
        }

        public String getPath() {
            return path;
        }
    }
}
