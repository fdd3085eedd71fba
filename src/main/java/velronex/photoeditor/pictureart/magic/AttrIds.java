package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Raw attribute resource ids.
 */

public final class AttrIds {
    /**
     * Fixed values that must equal the ids in the packaged resource table.
     */
    public static final int attrId01=2130771997;
    public static final int attrId02=2130771998;
    public static final int attrId03=2130772037;

    // Magic screen: the panels' enter and exit.
    public static final int fragmentEnter = R.anim.magic_fragment_enter;
    public static final int fragmentExit = R.anim.magic_fragment_exit;
}
