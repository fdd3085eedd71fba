package mobi.alriro.module_bgview.newbgview;

import android.graphics.Bitmap;

import lib.photo.base.core.res.BackgroundRes;
import midatix.github.com.base_libs.bean.PatternChangeBean;

/**
 * The background panel's shared parts: the one store of the blur source (Magic's first photo,
 * or the photo picked on the blur page; BackgroundSource.setBitmap writes here too), the
 * built-in catalogue and the host's callbacks.
 */
public final class BgViewHelper {

    public static Bitmap sourceBitmap;

    static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B", "#4CAF50", "#2196F3", "#9C27B0"};
    static final String[] GRADIENTS = {"#FF9A9E,#FAD0C4", "#A18CD1,#FBC2EB", "#84FAB0,#8FD3F4", "#F6D365,#FDA085,#F5576C"};
    static final String[] IMAGES = {"bgview/bg/1.png", "bgview/bg/2.png", "bgview/bg/3.png"};
    /** Pattern tiles and the colour each lies on. */
    static final String[][] PATTERNS = {{"bgview/pattern/1.png", "#FFF3E0"}, {"bgview/pattern/2.png", "#E3F2FD"}};

    private BgViewHelper() {
    }

    public static void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /** What the panel asks of its host. */
    public interface OnBgClickListener {
        /** Pick a photo to become the background and the blur source. */
        void chooseimg();

        /** Pick a photo to cut a pattern tile out of. */
        void addImg();

        /** Blur level 1 (the source as it is) to 5. */
        void setbgblur(int blur);

        void setBackground(int position, BackgroundRes bg);

        void setColorPicker();

        void setPatternAdjustBean(int position, PatternChangeBean bean);

        void close();

        /** A pattern: its file, tile, position in the list and background colour. */
        void setPatternBackground(String path, Bitmap bitmap, int type, int color);

        void showOrHideAdjust(boolean show);
    }
}
