package mobi.alriro.textsticker.newText;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard's height in pixels, 0 when it hides. SoftKeyBoardListener finds the
 * changes; the height is what the keyboard covers below the visible frame.
 */
public class HeightProvider {
    private final Activity activity;
    private HeightListener listener;
    private boolean listening;
    private boolean dismissed;

    public HeightProvider(Activity activity) {
        this.activity = activity;
    }

    /** Starts the reports, or starts them again after dismiss. */
    public HeightProvider init() {
        dismissed = false;
        if (listening) return this;
        listening = true;
        SoftKeyBoardListener.listen(activity, activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onSoftKeyBoardShown(int shownHeight) {
                View decorView = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                report(decorView.getRootView().getHeight() - rect.bottom);
            }

            @Override
            public void onSoftKeyBoardHidden(int hiddenHeight) {
                report(0);
            }
        });
        return this;
    }

    private void report(int height) {
        if (listener != null && !dismissed) {
            listener.onHeightChanged(height);
        }
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    /** Stops the reports until init is called again. */
    public void dismiss() {
        dismissed = true;
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
