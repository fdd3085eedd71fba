/*
 * Maps the Magic editor's drawable resources to fields that the music panel, the watermark list
 * and the Magic screen use. Several fields name the same drawable: playIcon and play_icon are one
 * image, and so are pauseIcon and pause_icon. The white and black watermark drawables also sit
 * behind two fields each.
 */
package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Drawable ids of the Magic editor.
 */
public final class DrawableIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int musicCover = R.drawable.magic_music_cover;
    /**
     * Placeholders for a music row with no track, no name or no icon.
     */
    public static final int icon_no_music = R.drawable.magic_icon_no_music;
    public static final int icon_no_name = R.drawable.magic_icon_no_name;
    public static final int icon_no_icon = R.drawable.magic_icon_no_icon;
    /**
     * This show-all on/off pair matches the two Lottie files lottie_show_all and
     * lottie_not_show_all.
     */
    public static final int icon_show_all = R.drawable.magic_icon_show_all;
    public static final int icon_not_show_all = R.drawable.magic_icon_not_show_all;
    /**
     * Row backgrounds; the selected and normal states swap on the same row.
     */
    public static final int bg_item_selected = R.drawable.magic_bg_item_selected;
    public static final int bg_item_normal = R.drawable.magic_bg_item_normal;

    public static final int watermark = R.drawable.magic_watermark;
    public static final int watermarkSelected = R.drawable.magic_wm_selected;
    public static final int watermarkNormal = R.drawable.magic_wm_normal;
    public static final int edit = R.drawable.magic_ic_edit;

    // Magic screen.
    public static final int ic720On = R.drawable.magic_ic720_on;
    /**
     * On/off pairs for the 720, 1080 and 500 choices; only one image of each pair shows at a time.
     */
    public static final int ic720Off = R.drawable.magic_ic720_off;
    public static final int ic1080On = R.drawable.magic_ic1080_on;
    public static final int ic1080Off = R.drawable.magic_ic1080_off;
    public static final int ic500On = R.drawable.magic_ic500_on;
    public static final int ic500Off = R.drawable.magic_ic500_off;
    /**
     * playIcon and play_icon resolve to the same drawable, as do pauseIcon and pause_icon.
     */
    public static final int playIcon = R.drawable.magic_play;
    public static final int pauseIcon = R.drawable.magic_pause;
    public static final int play_icon = R.drawable.magic_play;
    public static final int pause_icon = R.drawable.magic_pause;
    public static final int testImage = R.drawable.magic_test_image;
    /**
     * The Small fields reuse the Show drawables, which are also the first real entry in
     * MaterialRepository.getWatermarkBeans.
     */
    public static final int watermarkShow = R.drawable.magic_wm_white_1;
    public static final int watermarkShowBlack = R.drawable.magic_wm_black_1;
    public static final int watermarkSmall = R.drawable.magic_wm_white_1;
    public static final int watermarkSmallBlack = R.drawable.magic_wm_black_1;
}
