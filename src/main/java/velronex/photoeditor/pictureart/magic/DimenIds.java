package velronex.photoeditor.pictureart.magic;

/**
 * Raw dimension resource ids.
 */

public final class DimenIds {
    // ---- music panel (MusicCropFragment, MusicAdapter, MusicAdapter2, MusicTabLayout) ----
    public static final int progress_color = xyz.miviren.collagemaker.R.color.music_progress;
    public static final int progress_back_color = xyz.miviren.collagemaker.R.color.music_progress_back;

    /**
     * Fixed values that must equal the ids in the packaged resource table.
     */
    public static final int dimenId01=2131099825;
    public static final int dimenId02=2131100155;
}
