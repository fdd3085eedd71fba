/*
 * Re-exports the module's drawable resource IDs as constants; SettingActivity takes its row icons
 * from here, and the send backgrounds sit alongside them.
 */
package com.example.module_setting;

public final class DrawableRes {
    public static final int send_disabled_bg = R.drawable.send_disabled_bg;
    public static final int send_enabled_bg = R.drawable.send_enabled_bg;
    public static final int setting_icon_feedback = R.drawable.setting_icon_feedback;
    public static final int setting_icon_folder = R.drawable.setting_icon_folder;
    public static final int setting_icon_language = R.drawable.setting_icon_language;
}
