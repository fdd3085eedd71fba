/*
 * Pairs a Typeface with a display name and an isCustom flag, all set by the constructor; getName
 * returns the name unchanged.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Typeface;

public class TextTypFaceBean {
    public Typeface typeface;
    public String name;

    public boolean isCustom;

    public TextTypFaceBean(Typeface typeface, String name, boolean isCustom) {
        this.typeface = typeface;
        this.name = name;
        this.isCustom = isCustom;
    }

    public String getName(){
        return name;
    }
}
