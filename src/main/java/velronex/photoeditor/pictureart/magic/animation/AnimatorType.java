package velronex.photoeditor.pictureart.magic.animation;

/**
 * The tag returned with each value; TYPE_NONE also marks uncovered times.
 */
public enum AnimatorType {
    TYPE_NONE,
    TYPE_ROUND_IN,
    TYPE_SCALE_CENTER,
    TYPE_ROTATE_CENTER,

    TYPE_ROTATE_TOP,

    TYPE_ROTATE_BOTTOM,
    TYPE_TRANSLATION_X_PERCENT,
    TYPE_TRANSLATION_Y_PERCENT,
    TYPE_TRANSLATION_Y,
    TYPE_ROTATE_Y,
    TYPE_LEFT_OR_RIGHT_IN,
    //堆积效果
    TYPE_PILE,
    FALL_IN,
    //旋屏 1
    SPIN_1,
    //旋屏 2
    SPIN_2,
    TYPE_LEFT_OUT_AND_BACK,
    TYPE_TOP_OUT_AND_BACK,

    //闪烁
    TYPE_FLASH,
    // Fade-in entries ImageTransformer draws through its paints; no preset produces them.
    PERSPECTIVE_FADE,
    ZOOM_IN_FADE,
    ZOOM_OUT_FADE
}
