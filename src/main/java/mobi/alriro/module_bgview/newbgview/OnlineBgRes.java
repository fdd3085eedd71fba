package mobi.alriro.module_bgview.newbgview;

import lib.photo.base.core.res.BackgroundRes;

/**
 * A background picture on the app's storage: a downloaded shop set's file, or a pattern tile
 * (a shop pattern or a cut-out) with the colour it lies on. The file name is relative to the
 * material storage (AppPaths.getMaterialPath).
 */
public class OnlineBgRes extends BackgroundRes {

    private final String icon;
    private final String fileName;

    public OnlineBgRes(String icon, String fileName, String colorValue) {
        super(fileName, colorValue, null, Group.COLLAGE);
        this.icon = icon;
        this.fileName = fileName;
    }

    /** The shop set (folder) the picture belongs to. */
    public String getIcon() {
        return icon;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean isOnline() {
        return true;
    }
}
