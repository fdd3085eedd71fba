package mobi.alriro.module_collage.core;

/**
 * A template's background: the photo shown blurred behind the cells (1-based; 0 for none) and
 * the template's New badge.
 */
public class BackgroundInfo {

    private final int backgroundIndex;
    private final boolean isNew;

    public BackgroundInfo(int backgroundIndex, boolean isNew) {
        this.backgroundIndex = backgroundIndex;
        this.isNew = isNew;
    }

    public boolean hasBackgroundImage() {
        return backgroundIndex > 0;
    }

    public int getBackgroundIndex() {
        return backgroundIndex;
    }

    public boolean isNew() {
        return isNew;
    }
}
