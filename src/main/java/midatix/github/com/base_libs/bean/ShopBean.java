package midatix.github.com.base_libs.bean;

import java.io.Serializable;

/**
 * Base of the catalogue beans (shop items, languages, themes).
 */
public class ShopBean implements Serializable {
}
