/*
 * Holds the resource ids of the shared dialog button labels.
 */
package shared.ui.res;

import xyz.miviren.collagemaker.R;

public final class DialogStrings {
    public static final int confirm = R.string.dialog_confirm;
    public static final int cancel = R.string.dialog_cancel;
}
