/*
 * Holds the drawable ids of the scale, delete, copy, animator and edit-text handles drawn at the
 * corners of a selected sprite.
 */
package velronex.photoeditor.pictureart.magic;

import xyz.miviren.collagemaker.R;

/**
 * Corner icons of the sprite outline (SpriteControlView).
 */
public final class IconResources {
    public static final int scale = R.drawable.magic_ic_scale;
    public static final int delete = R.drawable.magic_ic_delete;
    public static final int copy = R.drawable.magic_ic_copy;
    public static final int animator = R.drawable.magic_ic_animator;
    public static final int editText = R.drawable.magic_ic_edit_text;
}
