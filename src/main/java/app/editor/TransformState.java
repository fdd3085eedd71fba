/*
 * Holds a plain set of transform values: x and y scale, integer x and y offsets, alpha and a color
 * int. Each field has a getter and a setter with no range checks and no links between fields. All
 * fields start at Java's default of zero, so both scales are 0 rather than 1 until they are set.
 */
package app.editor;

public class TransformState {

    public TransformState() {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    private float scaleX;
    private int offsetX;
    private int offsetY;
    private float scaleY;
    private int alpha;
    private int color;

}
