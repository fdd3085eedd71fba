/*
 * Aliases two animation resource IDs from the generated R class.
 */
package app.res.ids;

import xyz.miviren.collagemaker.R;

public final class AnimIds {
    public static final int stay = R.anim.stay;
    public static final int bottom_down = R.anim.bottom_down;
}
