/*
 * Builds animation timelines into an AnimatorSet2. applyPreset builds element presets shifted by a
 * start offset, and applyTransition builds transitions that always start at 0. applyPresetScaled
 * derives the offset from a step count and then calls applyPreset. Each builder clears the set
 * first, so a call replaces what was there. Most timelines end 12000 ms after their start, and
 * after that valueAt reports TYPE_NONE.
 */
package velronex.photoeditor.pictureart.magic.animation;

import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import midatix.github.com.base_libs.Utils.AppState;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class PresetAnimationsKt {
    /**
     * offset shifts every range later on the shared timeline. NONE and unlisted presets leave the
     * set empty, and a null type throws NullPointerException at the switch.
     */
    public static final void applyPreset(AnimatorSet2 set, AnimationPreset type, int offset) {
      set.clear();
        switch (type) {
            case SHAKE:
                // Twelve one-second cycles cover offset..offset+12000. In each cycle,
                // CycleInterpolator(1) swings X out to ±0.015 and back over the first 500 ms, and
                // then swings Y the same way.
                int i = 0;
                do {
                    int index = i * 1000 + offset;
                  set.addAnimator(new IntRange(index + 0, index + 500), new InterpolatedAnimator(0.0f, 0.015f, 500, new CycleInterpolator(1.0f), AnimatorType.TYPE_TRANSLATION_X_PERCENT));
                  set.addAnimator(new IntRange(index + 501, index + 1000), new InterpolatedAnimator(0.0f, -0.015f, 500, new CycleInterpolator(1.0f), AnimatorType.TYPE_TRANSLATION_Y_PERCENT));
                    i++;
                } while (i < 12);
                return;
            case SWAY:
                // The amplitude is a random whole number from 12 to 24 inclusive, drawn once per
                // call, so reapplying SWAY can change it. Six full swings fill the 12000 ms.
                set.addAnimator(new IntRange(offset + 0, 12000 + offset), new InterpolatedAnimator(0.0f, RangesKt.random(new IntRange(12, 24), Random.Default), 12000, new CycleInterpolator(6.0f), AnimatorType.TYPE_ROTATE_TOP));
                return;
            case BREATHER:
              // Scale rises from 1.0 to 1.08 and falls back within each 2000 ms, six times over
              // the range.
              set.addAnimator(new IntRange(offset + 0, 12000 + offset), new RepeatingAnimator(2000, new InterpolatedAnimator(1.0f, 1.08f, 2000, new PingPongInterpolator(null, 1, null), AnimatorType.TYPE_SCALE_CENTER)));
                return;
            case ROUND_IN:
              set.addAnimator(new IntRange(offset + 0, offset + 500), new InterpolatedAnimator(0.0f, 1.0f, 500, new DecelerateInterpolator(), AnimatorType.TYPE_ROUND_IN));
              // This range starts at offset+501, and valueAt restarts its time at 0 there, so the
              // 3000 ms pulse begins at scale 1.0 right after the round-in.
              set.addAnimator(new IntRange(offset + 501, 12000 + offset), new RepeatingAnimator(3000, new InterpolatedAnimator(1.0f, 1.05f, 3000, new PingPongInterpolator(null, 1, null), AnimatorType.TYPE_SCALE_CENTER)));
                return;
            case ROCK:
              // Rotation swings up to ±12 about the centre in six cycles. MOVE does the same with
              // a horizontal translation of ±0.05.
              set.addAnimator(new IntRange(offset + 0, 12000 + offset), new InterpolatedAnimator(0.0f, 12.0f, 12000, new CycleInterpolator(6.0f), AnimatorType.TYPE_ROTATE_CENTER));
                return;
            case MOVE:
              set.addAnimator(new IntRange(offset + 0, 12000 + offset), new InterpolatedAnimator(0.0f, 0.05f, 12000, new CycleInterpolator(6.0f), AnimatorType.TYPE_TRANSLATION_X_PERCENT));
                return;
            case PILE:
              // Null with mask 8 selects AccelerateDecelerateInterpolator. Progress runs 0 to 1
              // over 500 ms, or 650 ms for FALL_IN, and then the set reports TYPE_NONE.
              set.addAnimator(new IntRange(offset + 0, 500 + offset), new InterpolatedAnimator(0.0f, 1.0f, 500, null, AnimatorType.TYPE_PILE, 8, null));
                return;
            case FALL_IN:
              set.addAnimator(new IntRange(offset + 0, 650 + offset), new InterpolatedAnimator(0.0f, 1.0f, 650, null, AnimatorType.FALL_IN, 8, null));
                return;
            case SPIN_1:
              // OvershootInterpolator lets SPIN_1 and SPIN_2 progress pass 1.0 briefly before it
              // settles. The ROUND_IN pulse then starts at offset+1001.
              set.addAnimator(new IntRange(offset + 0, 1000 + offset), new InterpolatedAnimator(0.0f, 1.0f, 1000, new OvershootInterpolator(), AnimatorType.SPIN_1));
              set.addAnimator(new IntRange(offset + 1001, 12000 + offset), new RepeatingAnimator(3000, new InterpolatedAnimator(1.0f, 1.05f, 3000, new PingPongInterpolator(null, 1, null), AnimatorType.TYPE_SCALE_CENTER)));
                return;
            case SPIN_2:
             set.addAnimator(new IntRange(offset + 0, 1000 + offset), new InterpolatedAnimator(0.0f, 1.0f, 1000, new OvershootInterpolator(), AnimatorType.SPIN_2));
               set.addAnimator(new IntRange(offset + 1001, 12000 + offset), new RepeatingAnimator(3000, new InterpolatedAnimator(1.0f, 1.05f, 3000, new PingPongInterpolator(null, 1, null), AnimatorType.TYPE_SCALE_CENTER)));
                return;
            default:
                return;
        }
    }

    /**
     * No offset is taken, and every range starts at 0. NONE and unlisted types leave the set
     * empty.
     */
    public static final void applyTransition(AnimatorSet2 set, TransitionType type) {
     set.clear();
        switch (type) {
            case T3D:
             set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(2000, new InterpolatedAnimator(0.0f, 360.0f, 2000, null, AnimatorType.TYPE_ROTATE_Y, 8, null)));
                return;
            case SWAY:
               set.addAnimator(new IntRange(0, 12000), new InterpolatedAnimator(0.0f, 16.0f, 12000, new CycleInterpolator(6.0f), AnimatorType.TYPE_ROTATE_TOP));
                return;
            case JUMP:
             // Lifts by 60 times AppState.density upward and back every 2000 ms. The density is
             // read once, when the transition is applied.
             set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(2000, new InterpolatedAnimator(0.0f, AppState.density * -60, 2000, new PingPongInterpolator(null, 1, null), AnimatorType.TYPE_TRANSLATION_Y)));
                return;
            case SWIPE_IN:
               // Only 0..1000 is covered, so after one second valueAt returns TYPE_NONE.
               set.addAnimator(new IntRange(0, 1000), new InterpolatedAnimator(0.0f, 1.0f, 1000, null, AnimatorType.TYPE_LEFT_OR_RIGHT_IN, 8, null));
                return;
            case BREATHER:
             set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(2000, new InterpolatedAnimator(1.0f, 1.2f, 2000, new PingPongInterpolator(null, 1, null), AnimatorType.TYPE_SCALE_CENTER)));
                return;
            case SHAKE:
                int i2 = 0;
                do {
                    int index = i2 * 1000;
                   // Follows the same pattern as the SHAKE preset with twice the swing, ±0.03.
                   set.addAnimator(new IntRange(index + 0, index + 500), new InterpolatedAnimator(0.0f, 0.03f, 500, new CycleInterpolator(1.0f), AnimatorType.TYPE_TRANSLATION_X_PERCENT));
                  set.addAnimator(new IntRange(index + 501, index + 1000), new InterpolatedAnimator(0.0f, -0.03f, 500, new CycleInterpolator(1.0f), AnimatorType.TYPE_TRANSLATION_Y_PERCENT));
                    i2++;
                } while (i2 < 12);
                return;
            case ROTATE:
             set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(2000, new InterpolatedAnimator(0.0f, 360.0f, 2000, new OvershootInterpolator(), AnimatorType.TYPE_ROTATE_CENTER)));
                return;
            case ROCK:
                set.addAnimator(new IntRange(0, 12000), new InterpolatedAnimator(0.0f, 12.0f, 12000, new CycleInterpolator(6.0f), AnimatorType.TYPE_ROTATE_CENTER));
                return;
            case WIPER:
              set.addAnimator(new IntRange(0, 12000), new InterpolatedAnimator(0.0f, 24.0f, 12000, new CycleInterpolator(6.0f), AnimatorType.TYPE_ROTATE_BOTTOM));
                return;
            case SCROLL_1:
              set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(2000, new InterpolatedAnimator(0.0f, 1.0f, 2000, new LinearInterpolator(), AnimatorType.TYPE_LEFT_OUT_AND_BACK)));
                return;
            case SCROLL_2:
              set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(2000, new InterpolatedAnimator(0.0f, 1.0f, 2000, new LinearInterpolator(), AnimatorType.TYPE_TOP_OUT_AND_BACK)));
                return;
            case FLICKER:
               // A 750 ms period gives sixteen flashes in 12000 ms. Each flash holds 0 for
               // relative times 0..247 and 1 afterwards.
               set.addAnimator(new IntRange(0, 12000), new RepeatingAnimator(750, new InterpolatedAnimator(0.0f, 1.0f, 750, new FlashInterpolator(), AnimatorType.TYPE_FLASH)));
                return;
            default:
                return;
        }
    }

    /**
     * Turns a step count into an offset: 50 ms per step for SHAKE, 100 ms per step for the rest.
     * MOVE and ROCK first take the count modulo 4. Example: 7 gives 350 for SHAKE, 300 for ROCK
     * and 700 for SWAY.
     */
    public static final void applyPresetScaled(AnimatorSet2 set, AnimationPreset type, int timeRangeTotalMs) {
        switch (type) {
            case MOVE:
            case ROCK:
                // There is no break here, so MOVE and ROCK fall through into the ×100 step. A
                // negative count stays negative, so -5 gives -100.
                timeRangeTotalMs %= 4;
            default:
                timeRangeTotalMs *= 100;
                break;
            case SHAKE:
                timeRangeTotalMs *= 50;
                break;
        }
        applyPreset(set, type, timeRangeTotalMs);
    }
}
