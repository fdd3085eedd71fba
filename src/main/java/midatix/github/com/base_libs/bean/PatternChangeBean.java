package midatix.github.com.base_libs.bean;

/**
 * The pattern adjust values of the background panel, each 0..100: the tile size and the margin
 * (a higher margin packs the tiles closer).
 */
public class PatternChangeBean {

    private int size = 50;
    private int margin = 30;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
