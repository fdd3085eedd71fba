/*
 * Reads a sticker JSON file from the app's assets and returns its whole text as one string.
 */
package mobi.alriro.newsticker.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileUtils {

    public static String jsonToStringForSticker(String jsonName, Context context) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = context.getAssets();    //获得assets资源管理器

        // For example, "cat" opens json/stickers/cat.json. A missing asset makes open throw, and
        // the exception passes to the caller.
        InputStreamReader isr = new InputStreamReader(assetManager.open("json/stickers/" + jsonName + ".json"));
        BufferedReader br = new BufferedReader(isr);
        String line;
        // Line terminators are dropped, so lines are joined directly with no newlines between
        // them.
        while ((line = br.readLine()) != null) {
            stringBuilder.append(line);
        }
        isr.close();
        br.close();

        return stringBuilder.toString();
    }

}
