package midatix.github.com.base_libs.bean;

/**
 * One name of the saved sticker order with the banner it names.
 */
public class LocalStickerBean {

    private String icon;
    private NewBannerBean bean;

    public NewBannerBean getBean() {
        return bean;
    }

    public void setBean(NewBannerBean bean) {
        this.bean = bean;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
