package midatix.github.com.base_libs.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.base.common.core.service.storage.AppPaths;

/**
 * One image of a pattern set ("icon/1.png", ...) and the colour it is shown on.
 */
public class PatternImgBean {

    private String icon;
    private String color;
    private String imageType;

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getImageType() {
        return imageType;
    }

    /** One bean per downloaded image of the set, on colors[i], or white without one. */
    public static List<PatternImgBean> initData(String icon, String[] colors) {
        List<PatternImgBean> list = new ArrayList<>();
        String[] files = new File(AppPaths.getPatternPath(icon)).list();
        for (int i = 0; files != null && i < files.length; i++) {
            PatternImgBean bean = new PatternImgBean();
            bean.icon = icon;
            bean.color = colors != null && i < colors.length ? colors[i] : "#FFFFFF";
            bean.imageType = files[i].substring(files[i].lastIndexOf('.'));
            list.add(bean);
        }
        return list;
    }
}
