/*
 * Builds the fixed list of text style presets, one for each drawable in textIcons. getInstance
 * creates one shared manager on first use and returns it after that. Each buildBeanList call
 * creates a new list of new beans, so callers can change the returned beans without affecting
 * later lists.
 */
package mobi.alriro.textsticker.newText.mange;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;

public class TextTTTManager {
    private static TextTTTManager instance;
    /**
     * buildBeanList reads this array by position 0 to 14. The first entry is tt_2 and the second
     * is tt_1, so preset order does not follow the drawable numbering.
     */
    public  int[] textIcons = {R.drawable.tt_2,R.drawable.tt_1,R.drawable.tt_3,R.drawable.tt_4,R.drawable.tt_5,
            R.drawable.tt_6,R.drawable.tt_7,R.drawable.tt_8,R.drawable.tt_9,R.drawable.tt_10,R.drawable.tt_11
    ,R.drawable.tt_12,R.drawable.tt_13,R.drawable.tt_14,R.drawable.tt_15};

    public static TextTTTManager getInstance() {
        if (instance == null)
            instance = new TextTTTManager();
        return instance;
    }

    public List<TextTTTBean> buildBeanList() {
        List<TextTTTBean> beans = new ArrayList<>();
        // Position 0 holds a null placeholder, so list index i+1 holds the preset for
        // textIcons[i]. The list has 16 entries, and readers must handle the null at 0.
        beans.add(null);
        // Arguments are text color, stroke color and background. The first nine presets have a
        // stroke and no background (-1). The last six have a background and no stroke, and the
        // last four are not round.
        beans.add(createBean(textIcons[0], R.color.afdfdfe, R.color.a000001, -1,true));
        beans.add(createBean(textIcons[1], R.color.a000001, R.color.afdfdfe, -1,true));
        beans.add(createBean(textIcons[2], R.color.afe0200, R.color.afdfdfe, -1,true));
        beans.add(createBean(textIcons[3], R.color.Afff410, R.color.a000001, -1,true));
        beans.add(createBean(textIcons[4], R.color.afdfdfe, R.color.aff405e, -1,true));
        beans.add(createBean(textIcons[5], R.color.affc7f2, R.color.adf419c, -1,true));
        beans.add(createBean(textIcons[6], R.color.aaed7ff, R.color.a000001, -1,true));
        beans.add(createBean(textIcons[7], R.color.a813200, R.color.afdfdfe, -1,true));
        beans.add(createBean(textIcons[8], R.color.ac0ff19,  R.color.a01673c, -1,true));
        beans.add(createBean(textIcons[9], R.color.a000001, -1, R.color.afdfdfe,true));
        beans.add(createBean(textIcons[10], R.color.afdfdfe, -1, R.color.a000001,true));
        beans.add(createBean(textIcons[11], R.color.a000001, -1, R.color.afff410,false));
        beans.add(createBean(textIcons[12], R.color.afdfdfe, -1, R.color.Aee2026,false));
        beans.add(createBean(textIcons[13], R.color.a37ffd7, -1, R.color.a000001,false));
        beans.add(createBean(textIcons[14], R.color.afdfdfe, -1, R.color.a4f8a33,false));

        return beans;
    }

    /**
     * Sets only the icon, text, stroke and background colors and roundness; every other field
     * keeps its TextTTTBean default. hasStroke becomes true for any strokeColor other than -1. For
     * example, the first preset passes a color id and gets a stroke, while the tenth passes -1 and
     * stays without one.
     */
    public TextTTTBean createBean(int resId, int textColor, int strokeColor, int bgColor,boolean isRound) {
        TextTTTBean bean = new TextTTTBean();
        bean.iconRes = resId;
        bean.textColor = textColor;
        bean.strokeColor = strokeColor;
        bean.bgColor = bgColor;
        bean.isRound = isRound;
        if(strokeColor != -1)
            bean.hasStroke = true;
        return bean;
    }



}
