package mobi.alriro.textsticker.instatetext.textview;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;

/**
 * The typefaces of the text editor's font grid.
 */
public class InstaTextView {

    /** One typeface per FontManager font, in its order. */
    public static List<Typeface> getTfList() {
        List<Typeface> list = new ArrayList<>();
        for (FontManager.FontRes res : FontManager.getInstance().resList) {
            list.add(res.typeface);
        }
        return list;
    }
}
