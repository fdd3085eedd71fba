/*
 * Keeps a usage order of downloaded materials in the "Sort" preferences as comma-terminated name
 * lists. Stickers and brush stickers go under "Sort_Sticker", and bg and pattern share "Sort_Bg".
 * updateSortOrder moves a banner's entry to the end of its list, and isInSortList with
 * containsIcon checks whether it is already listed. Pattern entries are stored as icon plus
 * "pattern", so a pattern and a bg with the same icon name stay separate in the shared list.
 */
package com.example.module_shop.shop.utils;

import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;

import midatix.github.com.base_libs.Utils.DebugLog;

/**
 * @Description 判断素材是否存在之前分类顺序的列表中
 */
public class DownUtil {

    /**
     * 判断素材是否存在顺序列表中
     */
    public static boolean isInSortList(NewBannerBean banner) {
        // For any other group, sort stays empty and the method returns false.
        String sort = "";
        if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) { //判断是贴纸
            sort = (String) PreferenceUtil.getValue(AppState.context, "Sort", "Sort_Sticker", "");
        } else if (banner.getGroup().equals("bg") || banner.getGroup().equals("pattern")) { //判断资源分类是背景或图案
            sort = (String) PreferenceUtil.getValue(AppState.context, "Sort", "Sort_Bg", "");
        }

        DebugLog.log("素材是 " + sort);
        if (!TextUtils.isEmpty(sort)) {
            if (containsIcon(banner, sort)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否存在SharedPreference中
     *
     * @param sort SharedPreference中顺序列表
     */
    public static boolean containsIcon(NewBannerBean banner, String sort) {
        // The lookup key must match what updateSortOrder writes. That is icon plus "pattern" for
        // patterns and the bare icon otherwise.
        String entry = banner.getGroup().equals("pattern") ? banner.getIcon() + banner.getGroup() : banner.getIcon();
        //按逗号分割出每个图标名，判断是否存在
        String[] split = sort.split(",");
        for (int j = 0; j < split.length; j++) {
            if (split[j].equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 储存素材顺序
     */
    public static void updateSortOrder(NewBannerBean banner) {
        // The entry is removed and then appended, so it ends up last. For example, "a,b,c," with b
        // becomes "a,c,b,". A banner with another group writes nothing.
        if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) { //判断是贴纸
            String sort = (String) PreferenceUtil.getValue(AppState.context, "Sort", "Sort_Sticker", "");
            if (!TextUtils.isEmpty(sort)) {
                sort = removeEntry(sort, banner.getIcon());
            }
            PreferenceUtil.putValue(AppState.context, "Sort", "Sort_Sticker", sort + banner.getIcon() + ",");
        } else if (banner.getGroup().equals("bg") || banner.getGroup().equals("pattern")) { //判断资源分类是背景或图案
            String sort = (String) PreferenceUtil.getValue(AppState.context, "Sort", "Sort_Bg", "");
            if (!TextUtils.isEmpty(sort)) {
                if (banner.getGroup().equals("pattern")) {   //判断图案
                    // This removal key must be built the same way as the appended key below.
                    // Otherwise the old pattern entry would stay behind as a duplicate.
                    sort = removeEntry(sort, banner.getIcon() + banner.getGroup());
                } else {
                    sort = removeEntry(sort, banner.getIcon());
                }
            }
            if (banner.getGroup().equals("pattern")) {   //判断图案
                DebugLog.log("排序的 " + sort + banner.getIcon() + banner.getGroup() + ",");
                PreferenceUtil.putValue(AppState.context, "Sort", "Sort_Bg", sort + banner.getIcon() + banner.getGroup() + ",");
            } else {
                DebugLog.log("排序的 " + sort + banner.getIcon() + ",");
                PreferenceUtil.putValue(AppState.context, "Sort", "Sort_Bg", sort + banner.getIcon() + ",");
            }
        }
    }

    /**
     * Drops whole entries equal to entry, compared as plain text, so "cat" leaves "bobcat" alone.
     */
    private static String removeEntry(String sort, String entry) {
        // Empty items are skipped, so stray double commas collapse. The result is either empty or
        // ends with a comma, and the plain append in updateSortOrder relies on that.
        StringBuilder kept = new StringBuilder();
        for (String item : sort.split(",")) {
            if (!item.isEmpty() && !item.equals(entry)) kept.append(item).append(",");
        }
        return kept.toString();
    }
}
