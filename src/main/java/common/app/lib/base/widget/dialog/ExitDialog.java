package common.app.lib.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.R;

/**
 * "Leave without saving?" with a confirm and a cancel button; the caller sets both.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_exit);
        ((TextView) findViewById(R.id.exit_message)).setTypeface(AppState.typeface);
    }

    /** Home and the gallery finished on the way to Magic, so confirming starts home again first. */
    public void setConfirm(int text, View.OnClickListener listener) {
        setButton(R.id.exit_confirm, text, v -> {
            AppState.launchActivity(getOwnerActivity(), "xyz.miviren.collagemaker.CollageHomeActivity");
            listener.onClick(v);
        });
    }

    public void setCancel(int text, View.OnClickListener listener) {
        setButton(R.id.exit_cancel, text, listener);
    }

    private void setButton(int id, int text, View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setTypeface(AppState.typeface);
        button.setOnClickListener(listener);
    }
}
