/*
 * Every getter builds a fresh list on each call, so a caller may change the list it gets without
 * touching later results. The entries pair drawable and string resource ids, or asset Lottie
 * paths, with an animation preset or transition type. In the animation and sticker lists, the
 * final boolean is false for the plain entries first and true for the later ones. No state is kept
 * between calls.
 */
package velronex.photoeditor.pictureart.magic.data;

import java.util.ArrayList;
import java.util.List;

import velronex.photoeditor.pictureart.magic.animation.AnimationPreset;
import velronex.photoeditor.pictureart.magic.animation.TransitionType;
import velronex.photoeditor.pictureart.magic.bean.AnimationBean;
import velronex.photoeditor.pictureart.magic.bean.BottomBean;
import velronex.photoeditor.pictureart.magic.bean.StickerAnimeBean;
import velronex.photoeditor.pictureart.magic.bean.WatermarkBean;
import xyz.miviren.collagemaker.R;

/**
 * The Magic editor's fixed catalogues. The bottom menu is in the order MagicActivity switches on:
 * 0 ratio, 1 music, 2 background, 3 border, 4 animation, 5 sticker, 6 text, 7 add. Watermark item
 * 0 is "remove" (resShowBlackId -1).
 */
public final class MaterialRepository {

    /**
     * List position is the menu index: index 1 opens music and index 7 opens add. Inserting an
     * entry shifts every later index.
     */
    public List<BottomBean> getBottomBeans() {
        List<BottomBean> list = new ArrayList<>();
        list.add(new BottomBean(R.drawable.magic_menu_ratio, R.string.magic_menu_ratio));
        list.add(new BottomBean(R.drawable.magic_menu_music, R.string.magic_menu_music));
        list.add(new BottomBean(R.drawable.magic_menu_background, R.string.magic_menu_background));
        list.add(new BottomBean(R.drawable.magic_menu_border, R.string.magic_menu_border));
        list.add(new BottomBean(R.drawable.magic_menu_animation, R.string.magic_menu_animation));
        list.add(new BottomBean(R.drawable.magic_menu_sticker, R.string.magic_menu_sticker));
        list.add(new BottomBean(R.drawable.magic_menu_text, R.string.magic_menu_text));
        list.add(new BottomBean(R.drawable.magic_menu_add, R.string.magic_menu_add));
        return list;
    }

    /**
     * Each entry is an asset JSON preview, an AnimationPreset, a label and a flag. NONE sits at
     * index 0, and the flag is false for the first six entries and true for the last five, from
     * ROUND_IN on.
     */
    public List<AnimationBean> getAnimationBeans() {
        List<AnimationBean> list = new ArrayList<>();
        list.add(new AnimationBean("animation_icon/none.json", AnimationPreset.NONE, R.string.magic_anim_none, false));
        list.add(new AnimationBean("animation_icon/breather.json", AnimationPreset.BREATHER, R.string.magic_anim_breather, false));
        list.add(new AnimationBean("animation_icon/shake.json", AnimationPreset.SHAKE, R.string.magic_anim_shake, false));
        list.add(new AnimationBean("animation_icon/sway.json", AnimationPreset.SWAY, R.string.magic_anim_sway, false));
        list.add(new AnimationBean("animation_icon/rock.json", AnimationPreset.ROCK, R.string.magic_anim_rock, false));
        list.add(new AnimationBean("animation_icon/move.json", AnimationPreset.MOVE, R.string.magic_anim_move, false));
        list.add(new AnimationBean("animation_icon/round_in.json", AnimationPreset.ROUND_IN, R.string.magic_anim_round_in, true));
        list.add(new AnimationBean("animation_icon/pile.json", AnimationPreset.PILE, R.string.magic_anim_pile, true));
        list.add(new AnimationBean("animation_icon/fall_in.json", AnimationPreset.FALL_IN, R.string.magic_anim_fall_in, true));
        list.add(new AnimationBean("animation_icon/spin_1.json", AnimationPreset.SPIN_1, R.string.magic_anim_spin_1, true));
        list.add(new AnimationBean("animation_icon/spin_2.json", AnimationPreset.SPIN_2, R.string.magic_anim_spin_2, true));
        return list;
    }

    /**
     * Here the argument order is path, label, type, flag, unlike the animation list. Seven entries
     * up to WIPER have the flag false, and six from SWIPE_IN on have it true.
     */
    public List<StickerAnimeBean> getStickerBeans() {
        List<StickerAnimeBean> list = new ArrayList<>();
        list.add(new StickerAnimeBean("sticker_anime/none.json", R.string.magic_sticker_none, TransitionType.NONE, false));
        list.add(new StickerAnimeBean("sticker_anime/breather.json", R.string.magic_sticker_breather, TransitionType.BREATHER, false));
        list.add(new StickerAnimeBean("sticker_anime/sway.json", R.string.magic_sticker_sway, TransitionType.SWAY, false));
        list.add(new StickerAnimeBean("sticker_anime/shake.json", R.string.magic_sticker_shake, TransitionType.SHAKE, false));
        list.add(new StickerAnimeBean("sticker_anime/jump.json", R.string.magic_sticker_jump, TransitionType.JUMP, false));
        list.add(new StickerAnimeBean("sticker_anime/rock.json", R.string.magic_sticker_rock, TransitionType.ROCK, false));
        list.add(new StickerAnimeBean("sticker_anime/wiper.json", R.string.magic_sticker_wiper, TransitionType.WIPER, false));
        list.add(new StickerAnimeBean("sticker_anime/swipe_in.json", R.string.magic_sticker_swipe_in, TransitionType.SWIPE_IN, true));
        list.add(new StickerAnimeBean("sticker_anime/t3d.json", R.string.magic_sticker_t3d, TransitionType.T3D, true));
        list.add(new StickerAnimeBean("sticker_anime/rotate.json", R.string.magic_sticker_rotate, TransitionType.ROTATE, true));
        list.add(new StickerAnimeBean("sticker_anime/scroll_1.json", R.string.magic_sticker_scroll_1, TransitionType.SCROLL_1, true));
        list.add(new StickerAnimeBean("sticker_anime/scroll_2.json", R.string.magic_sticker_scroll_2, TransitionType.SCROLL_2, true));
        list.add(new StickerAnimeBean("sticker_anime/flicker.json", R.string.magic_sticker_flicker, TransitionType.FLICKER, true));
        return list;
    }

    /**
     * Each entry holds four drawables in white, black, white, black order. The remove entry
     * repeats magic_wm_none and puts −1 in the fourth slot, which marks it.
     */
    public List<WatermarkBean> getWatermarkBeans() {
        List<WatermarkBean> list = new ArrayList<>();
        list.add(new WatermarkBean(R.drawable.magic_wm_none, R.drawable.magic_wm_none, R.drawable.magic_wm_none, -1));
        list.add(new WatermarkBean(R.drawable.magic_wm_white_1, R.drawable.magic_wm_black_1, R.drawable.magic_wm_white_1, R.drawable.magic_wm_black_1));
        list.add(new WatermarkBean(R.drawable.magic_wm_white_2, R.drawable.magic_wm_black_2, R.drawable.magic_wm_white_2, R.drawable.magic_wm_black_2));
        return list;
    }
}
