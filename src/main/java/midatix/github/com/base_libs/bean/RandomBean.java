package midatix.github.com.base_libs.bean;

/**
 * How a pattern background is laid out: the canvas size and colour, the tile's shrink factor
 * (tile side = picture side / sizeImg), the grid step in pixels, and the screen's scale against
 * a 1080-pixel-wide screen.
 */
public class RandomBean {

    private int width;
    private int height;
    private int color;
    private float sizeImg;
    private float layoutSize;
    private float dsize;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSizeImg() {
        return sizeImg;
    }

    public void setSizeImg(float sizeImg) {
        this.sizeImg = sizeImg;
    }

    public float getLayoutSize() {
        return layoutSize;
    }

    public void setLayoutSize(float layoutSize) {
        this.layoutSize = layoutSize;
    }

    public void setDsize(float dsize) {
        this.dsize = dsize;
    }
}
