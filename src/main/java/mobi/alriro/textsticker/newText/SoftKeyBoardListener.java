/*
 * Detects the soft keyboard opening and closing by watching the window's visible display height on
 * each global layout pass of the activity's decor view. The first pass records a baseline height.
 * Later passes report a show or hide only when the height moves by more than 200 pixels, and then
 * move the baseline. Callers use the static listen method, which builds the watcher and attaches
 * the callback.
 */
package mobi.alriro.textsticker.newText;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private View decorView;
    /**
     * Baseline visible height in pixels. Zero means no layout pass has been measured yet.
     */
    int lastVisibleHeight;
    private OnSoftKeyBoardChangeListener changeListener;

    public SoftKeyBoardListener(Activity activity, final Context context) {
        decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();

                // 初始化可见高度
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight == lastVisibleHeight) {
                    // 高度不变时不处理
                } else if (lastVisibleHeight - visibleHeight > 200) {
                    // 键盘弹出
                    if (changeListener != null) {
                        // Example: baseline 1800 and new height 1100 is a 700 drop, so shown
                        // receives 1100 and the baseline becomes 1100.
                        changeListener.onSoftKeyBoardShown(visibleHeight);
                    }
                    // Changes of 200 pixels or less leave the baseline untouched, so small drifts
                    // add up until one comparison passes the threshold.
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight - lastVisibleHeight > 200) {
                    // 键盘隐藏
                    if (changeListener != null) {
                        // Receives the growth rather than the new height: going from 1100 back to
                        // 1800 passes 700.
                        changeListener.onSoftKeyBoardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setChangeListener(OnSoftKeyBoardChangeListener listener) {
        changeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onSoftKeyBoardShown(int shownHeight);
        void onSoftKeyBoardHidden(int hiddenHeight);
    }

    public static void listen(Activity activity, Context context, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, context).setChangeListener(listener);
    }
}
