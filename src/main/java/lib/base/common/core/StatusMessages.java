/*
 * Copies string resource ids from the app's R class under the same names, for the permission,
 * progress, load error and rate texts.
 */
package lib.base.common.core;

import xyz.miviren.collagemaker.R;

public final class StatusMessages {
    public static final int permission_title = R.string.permission_title;
    public static final int permission_info_01 = R.string.permission_info_01;
    public static final int permission_info_02 = R.string.permission_info_02;
    public static final int permission_info_03 = R.string.permission_info_03;
    public static final int permission_go_set = R.string.permission_go_set;
    public static final int processing = R.string.processing;
    public static final int load_error = R.string.load_error;
    /**
     * RateManager and EvaluationView show this message; RateManager also labels its two buttons
     * with the next two strings.
     */
    public static final int rate_message = R.string.rate_message;
    public static final int rate_ok = R.string.rate_ok;
    public static final int rate_later = R.string.rate_later;
}
