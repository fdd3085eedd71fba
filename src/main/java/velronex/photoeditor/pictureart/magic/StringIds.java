package velronex.photoeditor.pictureart.magic;

/**
 * Raw string resource ids.
 */

public final class StringIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int all_music = xyz.miviren.collagemaker.R.string.music_no_music;

    /**
     * Fixed values that must equal the ids in the packaged resource table.
     */
    public static final int stringId01=2131755023;
    public static final int stringId02=2131755025;
}
