/*
 * Checks the preset animations by applying a preset to a fresh AnimatorSet2 and sampling valueAt
 * at given milliseconds. Each sample is a pair of the animator type in effect and its value.
 * Before the offset and after the run, the type is TYPE_NONE.
 */
package velronex.photoeditor.pictureart.magic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;
import velronex.photoeditor.pictureart.magic.animation.AnimationPreset;
import velronex.photoeditor.pictureart.magic.animation.AnimatorSet2;
import velronex.photoeditor.pictureart.magic.animation.AnimatorType;
import velronex.photoeditor.pictureart.magic.animation.PresetAnimationsKt;

@RunWith(RobolectricTestRunner.class)
public class PresetAnimationsTest {

    /**
     * Builds a new set for each sample so no earlier state carries over.
     */
    private static Pair<AnimatorType, Float> at(AnimationPreset preset, int offset, int ms) {
        AnimatorSet2 set = new AnimatorSet2();
        PresetAnimationsKt.applyPreset(set, preset, offset);
        return set.valueAt(ms);
    }

    @Test
    public void breatherPulsesEveryTwoSecondsOverTwelve() {
        assertEquals(AnimatorType.TYPE_SCALE_CENTER, at(AnimationPreset.BREATHER, 0, 0).getFirst());
        assertEquals(1.0f, at(AnimationPreset.BREATHER, 0, 0).getSecond(), 1e-4);
        // BREATHER scales about the centre from 1.0 at 0 ms to 1.08 at 1000 ms, and is at 1.08
        // again at 11000 ms.
        assertEquals(1.08f, at(AnimationPreset.BREATHER, 0, 1000).getSecond(), 1e-4);
        assertEquals(1.08f, at(AnimationPreset.BREATHER, 0, 11000).getSecond(), 1e-4);
        // Past 12000 ms nothing plays.
        assertEquals(AnimatorType.TYPE_NONE, at(AnimationPreset.BREATHER, 0, 12001).getFirst());
    }

    @Test
    public void everyPresetIsShiftedByItsOffset() {
        // SWAY starts at the offset like the others: before it there is nothing to play.
        assertEquals(AnimatorType.TYPE_NONE, at(AnimationPreset.SWAY, 300, 299).getFirst());
        // At the offset itself SWAY starts rotating about the top, at an angle of 0.
        assertEquals(AnimatorType.TYPE_ROTATE_TOP, at(AnimationPreset.SWAY, 300, 300).getFirst());
        assertEquals(0f, at(AnimationPreset.SWAY, 300, 300).getSecond(), 1e-4);
        assertEquals(AnimatorType.TYPE_PILE, at(AnimationPreset.PILE, 1000, 1000).getFirst());
        // PILE starts at its 1000 ms offset and reaches 1 at 1500 ms.
        assertEquals(1f, at(AnimationPreset.PILE, 1000, 1500).getSecond(), 1e-4);
    }

    @Test
    public void scaledPresetTurnsStepsIntoOffsets() {
        AnimatorSet2 set = new AnimatorSet2();
        // Step 7 places the ROCK start at 300 ms. The set's type is ROTATE_CENTER even before
        // playback reaches it, while valueAt(299) still gives TYPE_NONE.
        PresetAnimationsKt.applyPresetScaled(set, AnimationPreset.ROCK, 7);
        assertEquals(AnimatorType.TYPE_NONE, set.valueAt(299).getFirst());
        assertEquals(AnimatorType.TYPE_ROTATE_CENTER, set.getType());
        assertEquals(AnimatorType.TYPE_ROTATE_CENTER, set.valueAt(300).getFirst());
    }
}
