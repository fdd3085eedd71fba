/*
 * Watches touches on a RecyclerView without intercepting them, and turns them into item callbacks.
 * onInterceptTouchEvent records the RecyclerView and the child under the finger for each event,
 * then feeds the event to a GestureDetector. The detector's callbacks report that child and its
 * adapter position. A single tap calls onItemClick, a long press calls onLongClick, and a large
 * enough downward drag calls onScroll when AppState.scrollEnabled is true.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    private RecyclerView recyclerView;

    private View childView;

    private OnItemClickListener listener;

    /**
     * The pixel threshold that the magnitude of a single scroll step's distanceY must exceed.
     */
    private int minScrollDistance = 100;

    /**
     * The pixel distance that the current touch must lie below the gesture's first touch before
     * onScroll is reported.
     */
    private int minScrollDeltaY = 50;

    private long lastScrollTime;

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {

        recyclerView = rv;

        // Updated on every event, so the gesture callbacks see the child under the most recent
        // touch. It is null when the touch falls between items.
        childView = rv.findChildViewUnder(e.getX(), e.getY());

        // Returning false leaves scrolling and child clicks to the RecyclerView. Gesture detection
        // only observes.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * The gesture callbacks read childView and recyclerView, so they report nothing useful until
     * onInterceptTouchEvent has run for a gesture.
     */
    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {

        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null && RecyclerItemClickListener.this.listener
                        != null) {
                    RecyclerItemClickListener.this.listener.onItemClick
                            (childView, recyclerView.getChildAdapterPosition(childView));
                }
                // The tap counts as handled by the detector, but that does not change the false
                // returned from onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (childView != null && RecyclerItemClickListener.this.listener
                        != null) {
                    RecyclerItemClickListener.this.listener.onLongClick
                            (childView, recyclerView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // The time of every scroll step is recorded, whether or not the step passes the
                // thresholds.
                lastScrollTime = System.currentTimeMillis();

                // Both tests must hold. A drag from y=200 to y=300 whose latest step moved 120
                // pixels qualifies. The same drag with an 80-pixel step does not, and neither does
                // any upward drag.
                if (e2.getY() - e1.getY() > minScrollDeltaY && Math.abs(distanceY) > minScrollDistance) {

                    long currentTimeMillis = System.currentTimeMillis();

                    float startY = e1.getY();
                    float endY = e2.getY();

                    // AppState.scrollEnabled is read on each qualifying step, so it can switch
                    // onScroll reporting on or off while a gesture is under way.
                    if (AppState.scrollEnabled) {
                        RecyclerItemClickListener.this.listener.onScroll
                                (childView, recyclerView.getChildAdapterPosition(childView));
                    }
                }
                return true;
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onLongClick(View view, int position);

        void onScroll(View view, int position);
    }
}
