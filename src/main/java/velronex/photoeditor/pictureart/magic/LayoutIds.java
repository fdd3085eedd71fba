package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Layout ids of the Magic editor.
 */
public final class LayoutIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int fragmentMusicCrop = R.layout.magic_fragment_music_crop;
    public static final int musicItem = R.layout.magic_music_item;
    public static final int item_music = R.layout.item_music;
    public static final int music_tab_item = R.layout.music_tab_item;

    public static final int fragmentBackground = R.layout.magic_fragment_background;
    public static final int bottomItem = R.layout.magic_bottom_item;
    public static final int animationItem = R.layout.magic_animation_item;
    public static final int itemSticker = R.layout.magic_item_sticker;
    public static final int itemWatermark = R.layout.magic_item_watermark;
    public static final int adPrompt = R.layout.magic_ad_prompt;
}
