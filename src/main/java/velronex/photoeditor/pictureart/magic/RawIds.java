package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Raw resource ids of the Magic editor (Lottie animations).
 */
public final class RawIds {
    public static final int lottie_show_all = R.raw.magic_lottie_show_all;
    public static final int lottie_not_show_all = R.raw.magic_lottie_not_show_all;
}
