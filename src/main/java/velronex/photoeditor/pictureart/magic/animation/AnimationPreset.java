/*
 * Names the element animation presets that applyPreset turns into timed animator ranges.
 */
package velronex.photoeditor.pictureart.magic.animation;

public enum AnimationPreset {
    NONE,
    SHAKE,
    BREATHER,
    SWAY,

    ROUND_IN,
    ROCK, MOVE,
    PILE,
    FALL_IN,
    SPIN_1,

    SPIN_2
}
