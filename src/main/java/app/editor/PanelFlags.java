/*
 * Tracks which of thirteen editor panels are switched on, with one boolean for each panel.
 * getTypeName maps a panel type number from 1 to 13 to a lowercase name, but only while that
 * panel's flag is set. Pattern and background exclude each other: setting either one clears the
 * other, whatever value is passed. itemCount is fixed at 13 by the constructor, which matches the
 * thirteen cases in getTypeName, and no setter changes it.
 */
package app.editor;

public class PanelFlags {

    /**
     * The value 13 equals the highest type number that getTypeName handles.
     */
    public PanelFlags() {
        this.itemCount = 13;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public boolean getTemplate() {
        return template;
    }

    public void setFramer(boolean framer) {
        this.framer = framer;
    }

    public boolean getFramer() {
        return framer;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    public boolean getSticker() {
        return sticker;
    }

    /**
     * Background is cleared even when false is passed, so setPattern(false) leaves both pattern
     * and background off.
     */
    public void setPattern(boolean pattern) {
        this.pattern = pattern;
        this.background = false;
    }

    public boolean getPattern() {
        return pattern;
    }

    public void setRatio(boolean ratio) {
        this.ratio = ratio;
    }

    public boolean getRatio() {
        return ratio;
    }

    public void setBrush(boolean brush) {
        this.brush = brush;
    }

    public boolean getBrush() {
        return brush;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean getShadow() {
        return shadow;
    }

    public void setDiySticker(boolean diySticker) {
        this.diySticker = diySticker;
    }

    public boolean getDiySticker() {
        return diySticker;
    }

    public void setText(boolean text) {
        this.text = text;
    }

    public boolean getText() {
        return text;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public boolean getFilter() {
        return filter;
    }

    /**
     * This mirrors setPattern. For example, setPattern(true) followed by setBackground(true)
     * leaves only background on, and getTypeName(4) then returns null.
     */
    public void setBackground(boolean background) {
        this.background = background;
        this.pattern = false;
    }

    public boolean getBackground() {
        return background;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public boolean getBorder() {
        return border;
    }

    public void setAddPic(boolean addPic) {
        this.addPic = addPic;
    }

    public boolean getAddPic() {
        return addPic;
    }

    /**
     * For a type from 1 to 13, the name is returned only while the matching flag is true. A
     * cleared flag breaks out of the switch and falls to the null return, the same as a type
     * outside the range, such as 0 or 14. For example, after setText(true), getTypeName(9) gives
     * "text"; before that call it gives null.
     */
    public String getTypeName(int type) {
        switch (type) {
            case 1 : {
                if (getTemplate()) return "template";
                break;
            }
            case 2 : {
                if (getFramer()) return "framer";
                break;
            }
            case 3 : {
                if (getSticker()) return "sticker";
                break;
            }
            case 4 : {
                if (getPattern()) return "pattern";
                break;
            }
            case 5 : {
                if (getRatio()) return "ratio";
                break;
            }
            case 6 : {
                if (getBrush()) return "brush";
                break;
            }
            case 7 : {
                if (getShadow()) return "shadow";
                break;
            }
            case 8 : {
                if (getDiySticker()) return "diysticker";
                break;
            }
            case 9 : {
                if (getText()) return "text";
                break;
            }
            case 10 : {
                if (getFilter()) return "filter";
                break;
            }
            case 11 : {
                if (getBackground()) return "background";
                break;
            }
            case 12 : {
                if (getBorder()) return "border";
                break;
            }
            case 13 : {
                if (getAddPic()) return "addpic";
                break;
            }
        }
        return null;
    }

    /**
     * Assigned only in the constructor; the class has no setter for it.
     */
    private int itemCount;
    private boolean template;

    private boolean framer;

    private boolean sticker;

    private boolean pattern;

    private boolean shadow;

    private boolean text;

    private boolean diySticker;

    private boolean brush;

    private boolean filter;

    private boolean background;

    private boolean border;

    private boolean addPic;
    private boolean ratio;

}
