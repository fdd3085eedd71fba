/*
 * Collects the view ids of the collage list items as constants; each field holds the matching R.id
 * value.
 */
package mobi.alriro.module_collage;

import xyz.miviren.collagemaker.R;

public final class CollageIds {
    public static final int icon = R.id.icon;
    public static final int title = R.id.title;
    public static final int iconNewBadge = R.id.iconNewBadge;
    public static final int image = R.id.image;
    public static final int container = R.id.container;
    public static final int selectedMark = R.id.selectedMark;
    public static final int newBadge = R.id.newBadge;
    public static final int flip = R.id.flip;
}
