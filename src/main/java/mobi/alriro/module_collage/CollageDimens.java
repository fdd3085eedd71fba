/*
 * Gathers the collage lists' dimension resource ids under short constant names.
 */
package mobi.alriro.module_collage;

import xyz.miviren.collagemaker.R;

public final class CollageDimens {
    public static final int iconItemWidth = R.dimen.iconItemWidth;
    public static final int itemHeight = R.dimen.itemHeight;
    public static final int templateItemWidth = R.dimen.templateItemWidth;
}
