package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Drawable ids of the Magic editor.
 */
public final class DrawableIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int musicCover = R.drawable.magic_music_cover;
    public static final int icon_no_music = R.drawable.magic_icon_no_music;
    public static final int icon_no_name = R.drawable.magic_icon_no_name;
    public static final int icon_no_icon = R.drawable.magic_icon_no_icon;
    public static final int icon_show_all = R.drawable.magic_icon_show_all;
    public static final int icon_not_show_all = R.drawable.magic_icon_not_show_all;
    public static final int bg_item_selected = R.drawable.magic_bg_item_selected;
    public static final int bg_item_normal = R.drawable.magic_bg_item_normal;

    public static final int watermark = R.drawable.magic_watermark;
    public static final int watermarkSelected = R.drawable.magic_wm_selected;
    public static final int watermarkNormal = R.drawable.magic_wm_normal;
    public static final int edit = R.drawable.magic_ic_edit;
}
