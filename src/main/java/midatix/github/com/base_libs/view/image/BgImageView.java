/*
 * Adds nothing to BaseImageView and keeps its empty overlay, so it shows only the image.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's background picture.
 */
public class BgImageView extends BaseImageView {

    public BgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
