/*
 * A centred text view showing the rate message; tapping anywhere on it calls the close listener.
 */
package lib.base.common.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import lib.base.common.core.StatusMessages;

/**
 * An inline "rate us" card; a tap closes it.
 */
public class EvaluationView extends TextView {

    public interface OnCloseClickListener {
        void onClose();
    }

    public EvaluationView(Context context) {
        super(context);
        setText(StatusMessages.rate_message);
        setGravity(Gravity.CENTER);
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        // The whole view is the tap target, and each call replaces the earlier click listener.
        setOnClickListener(v -> listener.onClose());
    }
}
