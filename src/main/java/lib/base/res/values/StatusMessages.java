/*
 * Copies the two shop tip string ids from the app's R class under the same names.
 */
package lib.base.res.values;

import xyz.miviren.collagemaker.R;

public final class StatusMessages {
    public static final int tipStickerShop = R.string.tip_sticker_shop;
    public static final int tipBgShop = R.string.tip_bg_shop;
}
