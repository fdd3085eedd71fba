package midatix.github.com.base_libs.bean;

import java.io.Serializable;

/**
 * One entry of the theme catalogue: its art (icon), its label group, whether it is a pro theme and
 * whether it is a free-style (diy) theme.
 */
public class ThemeItemBean extends ShopBean implements Serializable {

    private String icon;
    private String group;
    private boolean pro;
    private boolean diy;

    public String getIcon() {
        return icon;
    }

    public String getGroup() {
        return group;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isDiy() {
        return diy;
    }
}
