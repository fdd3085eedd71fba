/*
 * Aliases layout resource IDs under short constant names, each pointing at the R.layout entry of
 * the same name. If a layout file is renamed or removed, the matching line here stops compiling.
 */
package app.ids;

import xyz.miviren.collagemaker.R;

public final class LayoutIds {
    public static final int activity_google_test = R.layout.activity_google_test;
    public static final int activity_cutout_ad = R.layout.activity_cutout_ad;
    public static final int activity_foto_play_ad = R.layout.activity_foto_play_ad;
    public static final int activity_hc_test = R.layout.activity_hc_test;

    // Magic single-picture bar.
    public static final int single_pic_bar = R.layout.magic_single_pic_bar;
    public static final int layout_theme = R.layout.layout_theme;
}
