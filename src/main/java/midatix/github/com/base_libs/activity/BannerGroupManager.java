package midatix.github.com.base_libs.activity;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * The banner groups of the brush-sticker picker, one page and one tab each: the catalogue's
 * brush-sticker banners.
 */
public class BannerGroupManager {

    private static final List<NewBannerBean> groups = new ArrayList<>();

    /** Takes the catalogue's brush-sticker banners afresh. */
    public static void reload(Context context) {
        groups.clear();
        groups.addAll(HomeActivity.brushStickerList);
    }

    /** A banner unlocked in the picker joins the groups at the end if it is not one of them. */
    public static void addBanner(Context context, NewBannerBean banner) {
        if (!groups.contains(banner)) {
            groups.add(banner);
        }
    }

    public static List<NewBannerBean> getGroups(Context context) {
        return groups;
    }

    /** One title per group, its name in the app language, else its English name. */
    public static List<String> getTitles(Context context) {
        List<String> titles = new ArrayList<>();
        for (NewBannerBean banner : groups) {
            titles.add(TextUtils.isEmpty(banner.getItemName()) ? banner.getEn() : banner.getItemName());
        }
        return titles;
    }
}
