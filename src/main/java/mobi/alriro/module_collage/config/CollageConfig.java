package mobi.alriro.module_collage.config;

import android.app.Application;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * The collage canvas size and the application the collage code loads its resources through.
 */
public final class CollageConfig {

    private static final CollageConfig instance = new CollageConfig();

    private float width;
    private float height;
    private Application application;

    private CollageConfig() {
    }

    public static CollageConfig getInstance() {
        return instance;
    }

    public static void setSize(float width, float height) {
        instance.width = width;
        instance.height = height;
    }

    public static void init(Application application) {
        instance.application = application;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Application getApplication() {
        return application;
    }

    /** dp in px of the screen, e.g. the border around the collage photos. */
    public int dp(int dp) {
        return AppState.dp2px(dp);
    }
}
