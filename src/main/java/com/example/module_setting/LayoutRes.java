/*
 * Re-exports the layout resource IDs of the settings screens and their list rows as constants;
 * SettingActivity and FileAdapter inflate through these names.
 */
package com.example.module_setting;

public final class LayoutRes {
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_language = R.layout.activity_language;
    public static final int activity_save_path = R.layout.activity_save_path;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int item_folder = R.layout.item_folder;
    public static final int item_language = R.layout.item_language;
    public static final int item_setting = R.layout.item_setting;
}
