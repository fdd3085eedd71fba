package mobi.alriro.common.widget.choosetheme;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.remoteconfig.RemoteConfig;
import midatix.github.com.base_libs.bean.ShopBean;
import midatix.github.com.base_libs.bean.ThemeItemBean;

/**
 * The themes of the catalogue (RemoteConfig.loadThemeItems) and their label groups.
 */
public class ChooseThemeManger {

    /** Preference file of the picker (the time of the last ad reward). */
    public static String Themespkey = "choose_theme";
    /** The chosen theme: its index in getList(). */
    public static int choosenum;

    private static ChooseThemeManger instance;
    private final List<ThemeBean> list = new ArrayList<>();
    private final Set<String> names = new LinkedHashSet<>();
    private List<String> groupList = new ArrayList<>();

    private ChooseThemeManger() {
        List<ShopBean> items = RemoteConfig.loadThemeItems();
        if (items == null) {
            return;
        }
        for (ShopBean item : items) {
            ThemeBean bean = new ThemeBean((ThemeItemBean) item);
            list.add(bean);
            names.add(bean.getGroup());
        }
    }

    public static ChooseThemeManger getInstance() {
        if (instance == null) {
            instance = new ChooseThemeManger();
        }
        return instance;
    }

    public List<ThemeBean> getList() {
        return list;
    }

    /** The group keys, in catalogue order. */
    public Iterable<String> getNames() {
        return names;
    }

    /** The labels shown, "All" first and then one per group key. */
    public void setGroupList(List<String> groupList) {
        this.groupList = groupList;
    }

    /** The themes of the groupId-th group key. */
    public List<ThemeBean> getListByGroupId(int groupId) {
        String group = new ArrayList<>(names).get(groupId);
        List<ThemeBean> result = new ArrayList<>();
        for (ThemeBean bean : list) {
            if (bean.getGroup().equals(group)) {
                result.add(bean);
            }
        }
        return result;
    }
}
