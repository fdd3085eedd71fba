/*
 * Gives the sticker panel's icon drawables short constant names, each one an alias of a resource
 * ID in the app's generated R class.
 */
package app;

import xyz.miviren.collagemaker.R;

public final class IconRes {
    public static final int historyIcon = R.drawable.sticker_icon_history;
    public static final int onlineIcon = R.drawable.sticker_icon_online;
    public static final int diyIcon = R.drawable.sticker_icon_diy;
    public static final int fotoIcon = R.drawable.sticker_icon_foto;
    public static final int settingIcon = R.drawable.sticker_icon_setting;
}
