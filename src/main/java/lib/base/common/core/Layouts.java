/*
 * Copies the ids of three permission dialog layouts from the app's R class under the same names.
 */
package lib.base.common.core;

import xyz.miviren.collagemaker.R;

public final class Layouts {
    public static final int activity_permission_dialog = R.layout.activity_permission_dialog;
    public static final int dialog_camera_permission = R.layout.dialog_camera_permission;
    public static final int dialog_set_permission = R.layout.dialog_set_permission;
}
