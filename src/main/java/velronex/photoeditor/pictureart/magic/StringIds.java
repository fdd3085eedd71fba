/*
 * Holds int ids for string resources. Most are read from the generated R class, and two are plain
 * literals. Callers pass them wherever Android expects a string resource id.
 */
package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Raw string resource ids.
 */

public final class StringIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int all_music = xyz.miviren.collagemaker.R.string.music_no_music;

    public static final int stringId01=2131755023;
    public static final int stringId02=2131755025;

    // Magic screen.
    public static final int fileSize = R.string.magic_file_size;
    public static final int imageInvalid = R.string.magic_image_invalid;
    public static final int loadFailed = R.string.magic_load_failed;
    public static final int maxImages = R.string.magic_max_images;
}
