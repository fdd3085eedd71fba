/*
 * Holds the dimension resource id for one frame item's size.
 */
package tools.ui.values;

import xyz.miviren.collagemaker.R;

public final class DimenRes {
    public static final int itemSize = R.dimen.frame_item_size;
}
