package mobi.alriro.module_collage.core;

import android.graphics.RectF;

/**
 * One photo cell of a template: its place on the canvas (fractions of the canvas side, 0..1),
 * which photo it shows (1-based; 0 takes the next photo in order) and its flips.
 */
public class PhotoExtras {

    private final RectF cell;
    private final int imageIndex;
    private final boolean flipHorizontal;
    private final boolean flipVertical;

    public PhotoExtras(RectF cell, int imageIndex, boolean flipHorizontal, boolean flipVertical) {
        this.cell = cell;
        this.imageIndex = imageIndex;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public RectF getCell() {
        return cell;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }
}
