/*
 * Maps the Magic editor's layout resources to fields used by the music panel, the bottom menu, the
 * item lists, the ad prompt and the Magic screen. Each field is only an R.layout id and is
 * inflated by the code that reads it.
 */
package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Layout ids of the Magic editor.
 */
public final class LayoutIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int fragmentMusicCrop = R.layout.magic_fragment_music_crop;
    /**
     * Three row layouts serve the music lists: musicItem, item_music and the tab item.
     */
    public static final int musicItem = R.layout.magic_music_item;
    public static final int item_music = R.layout.item_music;
    public static final int music_tab_item = R.layout.music_tab_item;

    public static final int fragmentBackground = R.layout.magic_fragment_background;
    /**
     * Row layouts for the bottom menu, animation, sticker and watermark lists, whose data comes
     * from MaterialRepository.
     */
    public static final int bottomItem = R.layout.magic_bottom_item;
    public static final int animationItem = R.layout.magic_animation_item;
    public static final int itemSticker = R.layout.magic_item_sticker;
    public static final int itemWatermark = R.layout.magic_item_watermark;
    public static final int adPrompt = R.layout.magic_ad_prompt;

    // Magic screen.
    public static final int activityLayout = R.layout.magic_activity;
    public static final int fragmentEditor = R.layout.magic_fragment_editor;
    public static final int fragmentBlur = R.layout.magic_fragment_blur;
    public static final int videoShowLayout = R.layout.magic_video_show;
    /**
     * Test screens; activity_test and activityTest2 are separate layouts.
     */
    public static final int activity_test = R.layout.magic_activity_test;
    public static final int activityTest2 = R.layout.magic_activity_test2;
}
