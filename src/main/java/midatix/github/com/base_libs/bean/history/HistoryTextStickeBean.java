/*
 * Holds a text sticker's saved state as plain public fields: text, rotation and position, shadow,
 * font, gradient and span colours, text colour, background, stroke, alignment, spacing and size.
 * Values are written by assigning fields directly, since editing is the only field with a setter.
 * They are read back through getters that return each field as it is.
 */
package midatix.github.com.base_libs.bean.history;

/**
 * A text sticker as kept in the history: what the text editor restores when it reopens one.
 */
public class HistoryTextStickeBean {
    public boolean editing;
    public boolean alreadyDrag;
    public boolean compact;
    public boolean needsReposition;
    public float rotation;
    public String normalText;
    public int position;
    public float shadowAngle;
    /**
     * The only double field; every other decimal here is a float.
     */
    public double shadowDistance;
    public int extraCountB;
    /**
     * The shadow colour is kept as four separate ints, alpha plus red, green and blue, rather than
     * one packed colour.
     */
    public boolean shadowEnabled;
    public int shadowAlpha;
    public int shadowRed;
    public int shadowGreen;
    public int shadowBlue;
    public String savedText;
    public boolean roundCorners;
    /**
     * Starts at -1 while every other int starts at 0, so a font index that was never set stays
     * distinct from index 0.
     */
    public int fontIndex = -1;
    public String fontName;
    /**
     * The gradient and span flags each sit beside their own colours array and selected index.
     */
    public boolean gradient;
    public boolean span;
    /**
     * The array getters hand back the stored array itself, so a change made through the returned
     * array changes this bean too.
     */
    public String[] gradientColors;
    public int gradientType;
    public int gradientIndex;
    public String[] spanColors;
    public int spanColorIndex;
    public int colorType;
    public int textColorIndex;
    public int textAlpha;
    /**
     * The background is described by a colour flag with a type and an index, plus a texture path
     * with its own index and an alpha.
     */
    public boolean bgColor;
    public int bgColorType;
    public int bgColorIndex;
    public String bgTexturePath;
    public int bgTextureIndex;
    public int bgAlpha;
    public int strokeColorType;
    public int strokeColorIndex;
    public float strokeWidth;
    public int alignment;
    public float lineSpacing;
    public float letterSpacing;
    public float shadowRadius;
    public int width;
    public int height;

    /**
     * editing has a setter but no getter, so it is read through the public field.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Boolean getters use the get prefix, except isGradient, isSpan and isBgColor.
     */
    public boolean getAlreadyDrag() { return alreadyDrag; }
    public boolean getCompact() { return compact; }
    public boolean getNeedsReposition() { return needsReposition; }
    public float getRotation() { return rotation; }
    public String getNormalText() { return normalText; }
    public int getPosition() { return position; }
    public float getShadowAngle() { return shadowAngle; }
    public double getShadowDistance() { return shadowDistance; }
    public int getExtraCountB() { return extraCountB; }
    public boolean getShadowEnabled() { return shadowEnabled; }
    public int getShadowAlpha() { return shadowAlpha; }
    public int getShadowRed() { return shadowRed; }
    public int getShadowGreen() { return shadowGreen; }
    public int getShadowBlue() { return shadowBlue; }
    public String getSavedText() { return savedText; }
    public boolean getRoundCorners() { return roundCorners; }
    public int getFontIndex() { return fontIndex; }
    public String getFontName() { return fontName; }
    public boolean isGradient() { return gradient; }
    public boolean isSpan() { return span; }
    public String[] getGradientColors() { return gradientColors; }
    public int getGradientType() { return gradientType; }
    public int getGradientIndex() { return gradientIndex; }
    public String[] getSpanColors() { return spanColors; }
    public int getSpanColorIndex() { return spanColorIndex; }
    public int getColorType() { return colorType; }
    public int getTextColorIndex() { return textColorIndex; }
    public int getTextAlpha() { return textAlpha; }
    public boolean isBgColor() { return bgColor; }
    public int getBgColorType() { return bgColorType; }
    public int getBgColorIndex() { return bgColorIndex; }
    public String getBgTexturePath() { return bgTexturePath; }
    public int getBgTextureIndex() { return bgTextureIndex; }
    public int getBgAlpha() { return bgAlpha; }
    public int getStrokeColorType() { return strokeColorType; }
    public int getStrokeColorIndex() { return strokeColorIndex; }
    public float getStrokeWidth() { return strokeWidth; }
    public int getAlignment() { return alignment; }
    public float getLineSpacing() { return lineSpacing; }
    public float getLetterSpacing() { return letterSpacing; }
    public float getShadowRadius() { return shadowRadius; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
