package mobi.alriro.common.widget.choosetheme;

import midatix.github.com.base_libs.bean.ThemeItemBean;

/**
 * One theme of the picker, from an entry of the theme catalogue. Its art ships under
 * assets/theme.
 */
public class ThemeBean {

    private final ThemeItemBean item;

    public ThemeBean(ThemeItemBean item) {
        this.item = item;
    }

    /** The art's path below assets, e.g. "theme/theme_love.png". */
    public String getArtPath() {
        return "theme/" + item.getIcon() + ".png";
    }

    public String getGroup() {
        return item.getGroup();
    }

    public boolean isPro() {
        return item.isPro();
    }

    public boolean isIsdiy() {
        return item.isDiy();
    }
}
