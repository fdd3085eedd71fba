package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Drawable ids of the Magic editor.
 */
public final class DrawableIds {
    public static final int watermark = R.drawable.magic_watermark;
    public static final int watermarkSelected = R.drawable.magic_wm_selected;
    public static final int watermarkNormal = R.drawable.magic_wm_normal;
    public static final int edit = R.drawable.magic_ic_edit;
}
