/*
 * Aliases the string resource ID of the frame download error message.
 */
package app.editor.main;

import xyz.miviren.collagemaker.R;

public final class StringRes {
    public static final int downloadError = R.string.frame_download_error;
}
