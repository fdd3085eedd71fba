/*
 * Holds one swatch for a text color picker in one of three shapes: an icon resource, a bitmap with
 * a gradient flag and a color string, or gradient color strings with a selection flag and index.
 * Each constructor fills only its own group of fields; the rest keep Java defaults of false, 0 and
 * null.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;

public class TextColorBean {
    public boolean isRound;
    public int iconRes;
    public Bitmap bitmap;
    public boolean hasGradient;
    public boolean isSpan;
    public String colorRes;
    public String[] gradientColors;
    public boolean isSelected;
    public int colorIndex;
    /**
     * No constructor sets this, so it stays null unless assigned directly.
     */
    public LinearGradient linearGradient;
    public TextColorBean(int iconRes, boolean isRound) {
        this.iconRes = iconRes;
        this.isRound = isRound;
    }
    public TextColorBean(boolean isRound,Bitmap bit,boolean hasGradient,String colorRes) {
        this.isRound=isRound;
        this.bitmap = bit;
        this.hasGradient = hasGradient;
        this.colorRes = colorRes;
    }

    public TextColorBean(boolean isRound, boolean isSpan, boolean isSelected, String[] gradientColors,int colorIndex) {
        this.isRound = isRound;
        this.isSpan = isSpan;
        this.gradientColors = gradientColors;
        this.isSelected = isSelected;
        this.colorIndex = colorIndex;
    }


}
