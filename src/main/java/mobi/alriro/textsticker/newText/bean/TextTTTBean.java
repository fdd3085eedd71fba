/*
 * Carries the full style of one text preset or styled text: fill color and alpha, gradient colors,
 * stroke, background, shadow and flags, all as public mutable fields with defaults. toString
 * prints every field, using Arrays.toString for the arrays, so a null array prints as "null"
 * instead of throwing.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Color;

import midatix.github.com.base_libs.Utils.AppState;

import java.util.Arrays;

import mobi.alriro.textsticker.R;

public class TextTTTBean {
    public int iconRes;
    public boolean isRound = true;
    /**
     * The default is a color resource id, not a packed color value; TextTTTManager.createBean
     * overwrites it with other R.color ids.
     */
    public int textColor = R.color.white;
    public int textAlpha = 255;
    /**
     * The index fields for text color, gradient, stroke and background all start at -1, while
     * shadowColorIndex starts at 0.
     */
    public int textColorIndex = -1;
    public boolean isGradient = false;
    public int gradientState;
    public int textGradientIndex = -1;
    public String[] gradientColors;
    public String[] colorRes;
    public boolean isSpan;
    public String[] jumpColors;
    public String[] curColorRes;
    /**
     * -1 here and in bgColor means no stroke and no background: createBean sets hasStroke only
     * when strokeColor is not -1.
     */
    public int strokeColor = -1;
    public float strokeWidth = 125;
    public boolean hasStroke;
    public int textStrokeIndex = -1;
    public int bgColor = -1;
    public int bgAlpha = 255;
    /**
     * The packed shadow color and the separate alpha and RGB fields start equal (250, 0, 0, 0),
     * but nothing in this class keeps them matched once one of them changes.
     */
    public int shadowColor = Color.argb(250, 0, 0, 0);
    public int bgColorIndex = -1;
    public int shadowColorAlpha = 250;
    public int shadowColorRed = 0;
    public int shadowColorGreen = 0;
    public int shadowColorBlue = 0;
    public float shadowDx = 0f;
    public float shadowDy = 0f;
    public float shadowBlur = 10;
    /**
     * Computed once per instance: 40dp converted to pixels by AppState.dp2px, then divided by 10.
     * For example, if 40dp is 120 px, the result is 12.
     */
    public float shadowRadius = AppState.dp2px(40f) / 10;
    public float shadowAngle = 40f;
    public int shadowColorIndex = 0;
    public boolean hasShadow;
    public boolean isFlower;

    @Override
    public String toString() {
        // Some labels differ from the field names: textColorIndex prints as text_color_index,
        // shadowDx as mShadowDx, and shadowBlur under mShadowRadius, so match log entries by
        // label, not by field name.
        return "TextTTTBean{" +
                "iconRes=" + iconRes +
                ", isRound=" + isRound +
                ", textColor=" + textColor +
                ", textAlpha=" + textAlpha +
                ", text_color_index=" + textColorIndex +
                ", isGradient=" + isGradient +
                ", gradientState=" + gradientState +
                ", gradientColors=" + Arrays.toString(gradientColors) +
                ", text_gradient_index=" + textGradientIndex +
                ", colorRess=" + Arrays.toString(colorRes) +
                ", isSpan=" + isSpan +
                ", jumpColos=" + Arrays.toString(jumpColors) +
                ", curColorRes=" + Arrays.toString(curColorRes) +
                ", strokeColor=" + strokeColor+
                ", strokeWidth=" + strokeWidth +
                ", hasStroke=" + hasStroke +
                ", text_stroke_index=" + textStrokeIndex +
                ", bgColor=" + bgColor +
                ", bgAlpha=" + bgAlpha +
                ", shadowColor=" + shadowColor +
                ", bg_color_index=" + bgColorIndex +
                ", shadowColorAlpha=" + shadowColorAlpha +
                ", shadowColorRed=" + shadowColorRed +
                ", shadowColorGreen=" + shadowColorGreen +
                ", shadowColorBlue=" + shadowColorBlue +
                ", mShadowDx=" + shadowDx +
                ", mShadowDy=" + shadowDy +
                ", mShadowRadius=" + shadowBlur +
                ", shadowRadius=" + shadowRadius +
                ", shadowAngle=" + shadowAngle +
                ", shadowColorIndex=" + shadowColorIndex +
                ", hasShadow=" + hasShadow +
                ", isFlower=" + isFlower +
                '}';
    }
}
