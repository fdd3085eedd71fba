/*
 * Names the item layouts of the collage icon and template lists.
 */
package mobi.alriro.module_collage;

import xyz.miviren.collagemaker.R;

public final class CollageLayouts {
    public static final int iconItemLayout = R.layout.collage_icon_item;
    public static final int templateItemLayout = R.layout.collage_template_item;
}
