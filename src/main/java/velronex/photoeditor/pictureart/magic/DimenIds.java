package velronex.photoeditor.pictureart.magic;

/**
 * Raw dimension resource ids.
 */

public final class DimenIds {
    /**
     * Fixed values that must equal the ids in the packaged resource table.
     */
    public static final int dimenId01=2131099825;
    public static final int dimenId02=2131100155;
}
