package xyz.miviren.collagemaker.ui;

import android.view.animation.Interpolator;

/**
 * Even speed for the carousel's endless scroll.
 */
public class BannerScroller implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
