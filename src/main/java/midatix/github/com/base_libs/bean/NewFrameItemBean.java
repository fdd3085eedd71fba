package midatix.github.com.base_libs.bean;

import java.io.Serializable;

import lib.base.common.core.service.storage.AppPaths;

/**
 * One frame of a frame set in the catalogue.
 */
public class NewFrameItemBean implements Serializable {

    private int id;
    private boolean pro;
    private boolean local;
    private String sample;

    public int getId() {
        return id;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isLocal() {
        return local;
    }

    public String getSample() {
        return sample;
    }

    /** The preview path: an asset for a shipped frame, the online icon path otherwise. */
    public void initFrameSample() {
        sample = (local ? "frame/" : "newFramer_2/frame_icon/") + id + AppPaths.ICON_SUFFIX;
    }
}
