/*
 * Short names for the view IDs of the frame list item's image and its selection mark.
 */
package app.editor.main;

import xyz.miviren.collagemaker.R;

public final class IdRes {
    public static final int frameImage = R.id.frame_item_image;
    public static final int selectedMark = R.id.frame_item_selected;
}
