/*
 * Aliases the flip and mirror icon drawable IDs from the generated R class.
 */
package app.ids;

import xyz.miviren.collagemaker.R;

public final class DrawableIds {
    public static final int ic_flip = R.drawable.magic_ic_flip;
    public static final int ic_mirror = R.drawable.magic_ic_mirror;
}
