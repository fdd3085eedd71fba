/*
 * Aliases view resource IDs under short constant names, each equal to the R.id entry it
 * references. Code can then find a view with findViewById(ViewIds.name) without importing the
 * app's R class. The constants are grouped by the screen their layouts belong to, in the order the
 * sections below mark.
 */
package app.ids;

import xyz.miviren.collagemaker.R;

public final class ViewIds {
    /**
     * Each name matches its R.id entry one to one, so a view ID renamed in its layout breaks
     * compilation here until this line changes too.
     */
    public static final int billingbt = R.id.billingbt;
    public static final int getbt = R.id.getbt;
    public static final int loginbt = R.id.loginbt;
    public static final int getinfo = R.id.getinfo;
    public static final int online_sticker_show = R.id.online_sticker_show;
    public static final int deleteBuy = R.id.deleteBuy;
    public static final int feedback = R.id.feedback;
    public static final int findsomething = R.id.findsomething;
    public static final int down_all = R.id.down_all;
    public static final int mediaplay = R.id.mediaplay;
    public static final int testrl = R.id.testrl;
    public static final int roundimgbt = R.id.roundimgbt;
    public static final int roundimg = R.id.roundimg;
    public static final int testframer = R.id.testframer;
    public static final int datesticker = R.id.datesticker;
    public static final int facebook = R.id.facebook;
    public static final int google = R.id.google;
    public static final int logbt = R.id.logbt;
    public static final int del_log = R.id.del_log;
    public static final int remove_sd = R.id.remove_sd;
    public static final int teststars = R.id.teststars;
    public static final int testSVG = R.id.testSVG;
    public static final int testcanvas = R.id.testcanvas;
    public static final int texttypell = R.id.texttypell;
    public static final int edittext = R.id.edittext;
    public static final int mytv = R.id.mytv;
    public static final int etbt = R.id.etbt;
    public static final int ad_cutout = R.id.ad_cutout;
    public static final int rulerview = R.id.rulerview;
    public static final int musiccropview = R.id.musiccropview;

    // Magic single-picture bar.
    public static final int bar_content = R.id.bar_content;
    /**
     * These bar IDs have a matching layout alias, single_pic_bar, in LayoutIds.
     */
    public static final int bar_scroll = R.id.bar_scroll;
    public static final int btn_diy = R.id.btn_diy;
    public static final int btn_frame_diy = R.id.btn_frame_diy;
    public static final int btn_delete = R.id.btn_delete;
    public static final int btn_filter = R.id.btn_filter;
    public static final int btn_flip = R.id.btn_flip;
    public static final int btn_mirror = R.id.btn_mirror;
    public static final int btn_crop = R.id.btn_crop;
    public static final int btn_diy_crop = R.id.btn_diy_crop;
    public static final int img_flip = R.id.img_flip;
    public static final int img_mirror = R.id.img_mirror;
    // Theme picker.
    public static final int rl_theme = R.id.rl_theme;
    /**
     * Like the bar group above, these names only alias R.id entries, and their layout alias is
     * layout_theme in LayoutIds.
     */
    public static final int loading_view = R.id.loading_view;
    public static final int label_recycler = R.id.label_recycler;
    public static final int theme_title = R.id.theme_title;
    public static final int theme_hint = R.id.theme_hint;
    public static final int theme_subtitle = R.id.theme_subtitle;
    public static final int back_icon = R.id.back_icon;
    public static final int btn_back = R.id.btn_back;
    public static final int btn_free = R.id.btn_free;
    public static final int rl_ad = R.id.rl_ad;
    public static final int ad_title = R.id.ad_title;
    public static final int ad_text = R.id.ad_text;
    public static final int ad_subtext = R.id.ad_subtext;
    public static final int theme_ad = R.id.theme_ad;
    public static final int theme_pro = R.id.theme_pro;
    public static final int theme_pro_root = R.id.theme_pro_root;
    public static final int theme_recycler = R.id.theme_recycler;
}
