package lib.photo.base.core.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import lib.photo.base.core.bitmap.BitmapLoader;
import midatix.github.com.base_libs.Utils.AppState;

/**
 * One background of the background panel: a colour ("#RRGGBB"), a gradient ("#a,#b,..."), or a
 * picture in the assets (a pattern tile is a picture with the colour it lies on).
 */
public class BackgroundRes {

    /** Collage pictures are whole photos: they decode at most this long on their long side. */
    public static final int COLLAGE_SIDE = 1280;

    public enum Group {
        COLOR, IMAGE, COLLAGE;

        public boolean isBgCollage() {
            return this == COLLAGE;
        }
    }

    private final String name;
    private final String colorValue;
    private final String assetPath;
    private final Group group;

    public BackgroundRes(String name, String colorValue, String assetPath, Group group) {
        this.name = name;
        this.colorValue = colorValue;
        this.assetPath = assetPath;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getColorValue() {
        return colorValue;
    }

    public Group getGroup() {
        return group;
    }

    public boolean isOnline() {
        return false;
    }

    /** The asset picture as it is. */
    public Bitmap getBitmap() {
        return decodeAsset(1);
    }

    /** The asset picture, at most COLLAGE_SIDE long. */
    public Bitmap getCollageBitmap() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = AppState.context.getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            return null;
        }
        return decodeAsset(BitmapLoader.sampleSize(bounds, COLLAGE_SIDE));
    }

    /** A downloaded picture, at most COLLAGE_SIDE long. */
    public Bitmap decodeCollageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapLoader.sampleSize(options, COLLAGE_SIDE);
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private Bitmap decodeAsset(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = AppState.context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
