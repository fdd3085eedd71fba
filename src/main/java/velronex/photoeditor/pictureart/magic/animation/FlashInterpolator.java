/*
 * Steps a value off then on: input from 0 to 0.33 inclusive gives 0, and every other input gives
 * 1.
 */
package velronex.photoeditor.pictureart.magic.animation;

import android.view.animation.Interpolator;

//闪烁动画的插值
public final class FlashInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if(input >=0 && input <=0.33f){
            return 0f;
        }
        return 1;
    }
}
