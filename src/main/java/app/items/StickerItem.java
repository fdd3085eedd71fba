/*
 * Holds one sticker group's banner, titles, folder and image source through plain setters. Only
 * the banner has a getter, so the other fields cannot be read back from outside this class. The
 * context comes from StickerBase.attach.
 */
package app.items;

import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * A sticker group of the list: its banner, where its images are and its titles.
 */
public class StickerItem extends StickerBase {

    /**
     * kind and source share the StickerSource.Kind type but are set independently.
     */
    private StickerSource.Kind kind;
    private StickerSource.Kind source;
    private String title;
    private String subtitle;
    private String dir;
    private NewBannerBean bean;

    public void setKind(StickerSource.Kind kind) {
        this.kind = kind;
    }

    public void setSource(StickerSource.Kind source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public NewBannerBean getBean() {
        return bean;
    }

    public void setBean(NewBannerBean bean) {
        this.bean = bean;
    }
}
