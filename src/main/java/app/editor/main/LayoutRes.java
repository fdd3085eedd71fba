/*
 * Aliases the layout resource ID of the frame list item under a short name.
 */
package app.editor.main;

import xyz.miviren.collagemaker.R;

public final class LayoutRes {
    public static final int frameItem = R.layout.frame_item;
}
