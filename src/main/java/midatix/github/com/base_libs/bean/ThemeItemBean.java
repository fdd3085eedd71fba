package midatix.github.com.base_libs.bean;

import java.io.Serializable;

/**
 * One entry of the theme catalogue.
 */
public class ThemeItemBean extends ShopBean implements Serializable {

    private String icon;
    private String group;
    private boolean pro;
}
