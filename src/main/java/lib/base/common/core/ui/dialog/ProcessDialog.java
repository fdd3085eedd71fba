/*
 * A dialog fragment that shows a progress dialog with the message passed in its "text" argument.
 */
package lib.base.common.core.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A "working" dialog showing the text given in the argument "text".
 */
public class ProcessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        // Without arguments the dialog shows no message.
        dialog.setMessage(getArguments() == null ? null : getArguments().getString("text"));
        dialog.setCancelable(false);
        return dialog;
    }
}
