/*
 * Contract for one animated value: a number at a millisecond time, plus the AnimatorType it
 * drives.
 */
package velronex.photoeditor.pictureart.magic.animation;

public interface Animator2 {

 float getValue(int timeMs);

 AnimatorType getType();
}
