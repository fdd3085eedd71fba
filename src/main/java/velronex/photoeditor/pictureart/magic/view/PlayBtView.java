/*
 * Play/pause button that animates a switch between two icons by cross-fading and rotating them
 * over 300 ms. setPlaying swaps which icon sits in icons[0] and restarts the animator, whose value
 * drives progress; onDraw reads progress to set each icon's alpha and rotation. Because progress
 * starts at 1, the first draw shows the pause icon upright and the play icon fully transparent.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import velronex.photoeditor.pictureart.magic.DrawableIds;

public class PlayBtView extends View {
    Drawable[] icons;
    Drawable playIcon;
    Drawable pauseIcon;

    ValueAnimator animator;

    Rect bounds;
    boolean isPlaying;
    float progress = 1;

    public PlayBtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        playIcon = getContext().getResources().getDrawable(DrawableIds.play_icon, null);
        pauseIcon = getContext().getResources().getDrawable(DrawableIds.pause_icon, null);
        bounds = new Rect(0, 0, 0, 0);
        // icons[0] is the icon fading in and icons[1] the one fading out; setPlaying reassigns
        // them.
        icons = new Drawable[]{pauseIcon, playIcon};
        // Animates 0 to 1 once; each update stores the value in progress and invalidates.
        animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        // Bounds come from the canvas size minus padding and are recomputed on every draw.
        bounds.right = canvas.getWidth() - getPaddingRight();
        bounds.bottom = canvas.getHeight() - getPaddingBottom();
        icons[0].setBounds(bounds);
        icons[1].setBounds(bounds);
        // At progress 0.5, alpha is 127 and rotate 45, so icons[0] sits at 315 degrees half
        // visible while icons[1] sits at 45 degrees with alpha 128; at 1 the incoming icon is
        // upright and opaque.
        int alpha = (int) (255 * progress);
        float rotate = 90 * progress;

        icons[0].setAlpha(alpha);
        icons[1].setAlpha(255 - alpha);
        canvas.save();
        canvas.rotate(270.0f + rotate,
                bounds.centerX(), bounds.centerY());
        icons[0].draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.rotate(rotate,
                bounds.centerX(), bounds.centerY());
        icons[1].draw(canvas);
        canvas.restore();


    }

    public void setPlaying(boolean playing) {
        if (this.isPlaying == playing) return;
        this.isPlaying = playing;
        icons[0] = playing ? playIcon : pauseIcon;
        icons[1] = !playing ? playIcon : pauseIcon;
        // When not shown, the icons are swapped without animation and progress keeps its last
        // value, normally 1, so the new icon appears at once.
        if(isShown()){
            if(animator.isRunning()){
                // A running animation is paused and start() replays it from 0, so a quick toggle
                // restarts the fade.
                animator.pause();
            }
            animator.start();
        }

    }
}
