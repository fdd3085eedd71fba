/*
 * Holds where and how one frame overlay is placed, and turns it into bitmaps. getBitmap decodes
 * the image named by path, reading from the material directory resolved by AppPaths when the path
 * contains ".framer" and from the APK assets otherwise. It returns null instead of throwing when
 * it runs out of memory or the asset cannot be opened. getFrameBitmap ignores the stored fields
 * and paints a solid border of a given colour and thickness. The other members are plain state set
 * by callers and read back later: position code, size, margins, colour string and centring flags.
 */
package midatix.github.com.base_libs.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import midatix.github.com.base_libs.Utils.AppState;

import lib.base.common.core.service.storage.AppPaths;

import java.io.IOException;
import java.io.InputStream;

public class Frambean {
    /**
     * 全方向
     */
    public static final int all = 0;
    /**
     * 左上
     */
    public static final int top_left = 1;
    /**
     * 右上
     */
    public static final int top_right = 2;
    /**
     * 右下
     */
    public static final int bottom_right = 3;
    /**
     * 左下
     */
    public static final int bottom_left = 4;

    /**
     * 随机
     */
    public static final int random = 5;
    /**
     * Meant to hold one of the position codes declared above (all through random), but the setter
     * stores any int without checking it.
     */
    private int postion;
    private String path;
    private int w;
    private int h;
    private boolean frame;
    private int marginleft = 0;
    private int margintop = 0;
    /**
     * Public as well as reachable through getColor/setColor, so it can be changed without the
     * setter; it starts as black in hex form.
     */
    public String color = "#000000";

    private boolean bottomcenter = false;//底部居中
    private boolean topcenter = false;//顶部居中
    private boolean hcenter = false;  //左右居中
    private boolean isOnline;

    public void setMarginleft(int marginleft) {
        this.marginleft = marginleft;
    }

    public void setMargintop(int margintop) {
        this.margintop = margintop;
    }

    /**
     * bgWidth only steers the sample size; the decoded bitmap is not scaled to it.
     */
    public Bitmap getBitmap(Resources res, int bgWidth) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks for RGB_565, which uses two bytes per pixel and has no alpha channel, so it
            // takes half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A sample size of 2 halves each dimension and keeps a quarter of the pixels, so a
            // 1080x1920 image decodes to 540x960. It applies on low-density screens (densityDpi
            // under 192) or when the background is narrower than 720 px; otherwise the image
            // decodes at full size.
            if (AppState.densityDpi < 192) {
                options.inSampleSize = 2;
            } else if (bgWidth < 720) {
                options.inSampleSize = 2;
            }

            try {
                // This is a substring match, so ".framer" anywhere in the path selects the
                // material directory instead of the assets.
                if (path.contains(".framer")) {
                    bitmap = BitmapFactory.decodeFile(AppPaths.getMaterialPath(path), options);
                } else {
                    // try-with-resources closes the asset stream even when decoding throws.
                    try (InputStream in = res.getAssets().open(path)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }
            } catch (OutOfMemoryError ex) {
                // A decode that runs out of memory is swallowed here and leaves bitmap null, so
                // callers must handle a null result.
                ex.printStackTrace();
            }
        } catch (IOException e) {
            // Reached when the asset cannot be opened; the method then returns null as well.
            e.printStackTrace();
        }
        return bitmap;
    }

    public String getColor() {
        return color;
    }

    /**
     * The four rectangles are the top, left, bottom and right strips, each width pixels thick and
     * overlapping at the corners. For w=100, h=80, width=5 they cover x 0..100/y 0..5, x 0..5/y
     * 0..80, x 0..100/y 75..80 and x 95..100/y 0..80. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public Bitmap getFrameBitmap(int w, int h, String color, int width) {
        // ARGB_4444 keeps an alpha channel at two bytes per pixel, unlike the RGB_565 used in
        // getBitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas can = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(color));
        can.drawRect(0, 0, w, width, paint);
        can.drawRect(0, 0, width, h, paint);
        can.drawRect(0, h - width, w, h, paint);
        can.drawRect(w - width, 0, w, h, paint);
        return bitmap;
    }

    public int getH() {
        return h;
    }

    public int getMarginleft() {
        return marginleft;
    }

    public int getMargintop() {
        return margintop;
    }

    public String getPath() {
        return path;
    }

    public int getPostion() {
        return postion;
    }

    public int getW() {
        return w;
    }

    public boolean isFrame() {
        return frame;
    }

    public boolean isHcenter() {
        return hcenter;
    }

    public boolean isIsbottomcenter() {
        return bottomcenter;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isTopcenter() {
        return topcenter;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFrame(boolean frame) {
        this.frame = frame;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setHcenter(boolean hcenter) {
        this.hcenter = hcenter;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setTopcenter(boolean topcenter) {
        this.topcenter = topcenter;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setisbottomcenter(boolean bottomcenter) {
        this.bottomcenter = bottomcenter;

    }

    /**
     * frame, color and isOnline are left out of this string.
     */
    @Override
    public String toString() {
        return "Frambean{" +
                "postion=" + postion +
                ", path='" + path + '\'' +
                ", w=" + w +
                ", h=" + h +
                ", marginleft=" + marginleft +
                ", margintop=" + margintop +
                ", bottomcenter=" + bottomcenter +
                ", topcenter=" + topcenter +
                ", hcenter=" + hcenter +
                '}';
    }
}
