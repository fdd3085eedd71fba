/*
 * Copies view ids from the app's R class under the same names, so code in this package can look
 * views up; each value equals its R.id counterpart.
 */
package lib.base.common.core;

import xyz.miviren.collagemaker.R;

public final class Ids {
    /**
     * R.id values are shared across the app, so a view must be looked up in the layout that
     * declares the id.
     */
    public static final int text_title = R.id.text_title;
    public static final int text_info_01 = R.id.text_info_01;
    public static final int text_info_03 = R.id.text_info_03;
    public static final int text_cancel = R.id.text_cancel;
    public static final int text_set = R.id.text_set;
    public static final int tv_set = R.id.tv_set;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int text_camera_title = R.id.text_camera_title;
    public static final int text_camera_info = R.id.text_camera_info;
    public static final int tv_prem_title = R.id.tv_prem_title;
    public static final int text_prem_info_01 = R.id.text_prem_info_01;
    public static final int text_prem_info_02 = R.id.text_prem_info_02;
    public static final int text_prem_info_03 = R.id.text_prem_info_03;
    public static final int tv_go_set = R.id.tv_go_set;
}
