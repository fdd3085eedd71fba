/*
 * Re-exports the view IDs used by the settings screens as constants, so the module's classes refer
 * to them through one place instead of R directly.
 */
package com.example.module_setting;

public final class IdRes {
    public static final int back = R.id.back;
    public static final int feedback_back = R.id.feedback_back;
    public static final int feedback_edit = R.id.feedback_edit;
    public static final int feedback_root = R.id.feedback_root;
    public static final int feedback_send = R.id.feedback_send;
    public static final int feedback_title = R.id.feedback_title;
    public static final int folder_list = R.id.folder_list;
    /**
     * folder_name is the text view of each FileAdapter row.
     */
    public static final int folder_name = R.id.folder_name;
    /**
     * The item_* IDs are the parts of one settings row: SettingActivity fills the icon, name and
     * value, and shows the arrow only for rows whose status is set.
     */
    public static final int item_arrow = R.id.item_arrow;
    public static final int item_icon = R.id.item_icon;
    public static final int item_name = R.id.item_name;
    public static final int item_value = R.id.item_value;
    public static final int language_list = R.id.language_list;
    public static final int language_name = R.id.language_name;
    public static final int language_selected = R.id.language_selected;
    public static final int path_text = R.id.path_text;
    public static final int save_path = R.id.save_path;
    public static final int setting_list = R.id.setting_list;
    public static final int title = R.id.title;
    public static final int top_bar = R.id.top_bar;
}
