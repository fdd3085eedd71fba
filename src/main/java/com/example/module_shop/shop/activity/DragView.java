/*
 * RelativeLayout that the user can drag downward by touch: moves shift translationY, clamped at 0,
 * and a release either springs the view back or slides it down by its own height and then calls
 * HideViewListener.onHide. A second after any release the translation is reset to 0. The listener
 * must be set through setHideViewListener before a release that hides the view.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class DragView extends RelativeLayout {

    public float touchStartY;
    public HideViewListener hideListener;

    public interface HideViewListener {
        void onHide();
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Adds the finger's offset from the down point in view coordinates, which move
                // with the view: start y 100 and finger 10 px lower give getY 110 and translation
                // 10; 5 px more gives getY 105 and translation 15, so the view tracks the finger.
                float displacement = event.getY() - touchStartY;
                float translationY = getTranslationY() + displacement;
                if (translationY < 0) {
                    translationY = 0;

                }
                setTranslationY(translationY);
                break;

            case MotionEvent.ACTION_UP:
                // With a measured height of 1000, a release below 300 px springs back in 150 ms;
                // at 300 or more the view slides to 1000 in 200 ms and onHide runs when that ends.
                if (getTranslationY() < (getMeasuredHeight() * 0.3)) {
                    ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(this);
                    viewPropertyAnimatorCompat.translationY(0);
                    viewPropertyAnimatorCompat.setDuration(150);

                } else {
                    ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(this);
                    viewPropertyAnimatorCompat.translationY(getMeasuredHeight());
                    viewPropertyAnimatorCompat.setDuration(200);

                    viewPropertyAnimatorCompat.withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            hideListener.onHide();
                        }
                    });
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTranslationY(0);
                    }
                }, 1000);

                break;
        }
        // Returns true for every event, including ACTION_DOWN, so the view keeps getting the rest
        // of the gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    public void setHideViewListener(HideViewListener listener) {
        hideListener = listener;
    }
}
