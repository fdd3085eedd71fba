package mobi.alriro.common.widget;

/**
 * The actions of the single-picture bar and its listener.
 */
public final class SinglePicBarCallbacks {

    private SinglePicBarCallbacks() {
    }

    public enum BarAction {
        BOTTOM_DIY, FRAME_DIY, DELETE_DIY, FILTER, FLIP, MIRROR, CROP, DIYCROP
    }

    public interface ClickListener {
        void onClick(BarAction action);
    }
}
