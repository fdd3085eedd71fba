/*
 * Lists the transitions applyTransition maps onto animator ranges; NONE adds none.
 */
package velronex.photoeditor.pictureart.magic.animation;

public enum TransitionType {
    NONE,
    T3D,
    SWAY,

    SHAKE, SWIPE_IN, JUMP,

    BREATHER,
    ROTATE,
    ROCK,
    WIPER,
    SCROLL_1,
    SCROLL_2,
    FLICKER
}
