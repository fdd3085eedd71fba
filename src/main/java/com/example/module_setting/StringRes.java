/*
 * Re-exports the module's string resource IDs as constants: the settings row titles, a feedback
 * label, an empty-path message and the language_* labels.
 */
package com.example.module_setting;

public final class StringRes {
    public static final int feedback = R.string.feedback;
    /**
     * The language_* constants keep the resource names' suffixes exactly; a new language needs
     * both a string resource and a constant here, or references to it will not compile.
     */
    public static final int language_ar = R.string.language_ar;
    public static final int language_az = R.string.language_az;
    public static final int language_bg = R.string.language_bg;
    public static final int language_cn = R.string.language_cn;
    public static final int language_cz = R.string.language_cz;
    public static final int language_de = R.string.language_de;
    public static final int language_dk = R.string.language_dk;
    public static final int language_en = R.string.language_en;
    public static final int language_es = R.string.language_es;
    public static final int language_fr = R.string.language_fr;
    public static final int language_gr = R.string.language_gr;
    public static final int language_hr = R.string.language_hr;
    public static final int language_hu = R.string.language_hu;
    public static final int language_in = R.string.language_in;
    public static final int language_in_id = R.string.language_in_id;
    public static final int language_ir = R.string.language_ir;
    public static final int language_it = R.string.language_it;
    public static final int language_jp = R.string.language_jp;
    public static final int language_kr = R.string.language_kr;
    public static final int language_my = R.string.language_my;
    public static final int language_nl = R.string.language_nl;
    public static final int language_pl = R.string.language_pl;
    public static final int language_pt = R.string.language_pt;
    public static final int language_ro = R.string.language_ro;
    public static final int language_rs = R.string.language_rs;
    public static final int language_ru = R.string.language_ru;
    public static final int language_se = R.string.language_se;
    public static final int language_sk = R.string.language_sk;
    public static final int language_th = R.string.language_th;
    public static final int language_tr = R.string.language_tr;
    public static final int language_tw = R.string.language_tw;
    public static final int path_empty = R.string.path_empty;
    /**
     * setting_language, setting_save_path and feedback are the titles SettingActivity gives its
     * three rows.
     */
    public static final int setting_language = R.string.setting_language;
    public static final int setting_save_path = R.string.setting_save_path;
}
