/*
 * Builds and orders one static list of sticker entries, each a StickerItem wrapping a
 * NewBannerBean, and answers whether a bean is pro-locked, still owes an ad, or lacks its
 * downloaded files. getStickers builds the list lazily through initStickers, which adds fixed
 * banners and, for one app type, the whole HomeActivity.stickerList. It then moves the beans named
 * in a stored sort preference forward, and may append a trailing setting item. moveToFront uses
 * the lock, ad and download checks to skip blocked beans. Ad state lives in SharedPreferences
 * files that shouldShowAd reads and markAdShown writes, so a bean asks for an ad only until it is
 * marked.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;

import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.LocalStickerBean;
import midatix.github.com.base_libs.bean.NewBannerBean;

import app.IconRes;
import app.billing.PurchaseStore;
import app.billing.SubscriptionStore;
import app.items.StickerBase;
import app.items.StickerItem;
import app.items.StickerSource;
import midatix.github.com.base_libs.Utils.DebugLog;
import lib.base.common.core.service.storage.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickerManager {
	/**
	 * Null until it is first built. hasSettingItem reads it without building it, so getStickers or
	 * initStickers must run first, while moveToFront does nothing while it is null.
	 */
	public static List<StickerBase> stickers;

	/**
	 * Wraps the bean in an item with an empty dir and title and appends it, so stickers must
	 * already exist.
	 */
	private static void addBanner(Context mContext, NewBannerBean bean) {
		stickers.add(createItem(mContext, "",
				"",bean));
	}

	/**
	 * Every item built here is marked ASSERT for both kind and source, and the subtitle argument
	 * fills both the title and the subtitle.
	 */
	private static StickerItem createItem(Context mContext, String dir,
			String subtitle,NewBannerBean bean) {
		StickerItem item = new StickerItem();
		item.attach(mContext);
		item.setKind(StickerSource.Kind.ASSERT);
		item.setSource(StickerSource.Kind.ASSERT);
		item.setTitle(subtitle);
		item.setSubtitle(subtitle);
		item.setDir(dir);
		item.setBean(bean);
		return item;
	}

	/**
	 * Counts entries without a trailing setting item; for example, seven banners plus a setting
	 * item give 7. The first getStickers call builds the list, which the later direct read of
	 * stickers relies on.
	 */
	public static int getStickerCount(Context mContext) {
		StickerItem last = (StickerItem) getStickers(mContext)
				.get(getStickers(mContext).size() - 1);
		if(last.getBean().getIcon().equals("setting"))
		return stickers.size() - 1;
		else
			return stickers.size();
	}

	/**
	 * Returns true only when the last entry's icon is "setting", the item initStickers may append;
	 * it needs a built, non-empty list.
	 */
	public static boolean hasSettingItem() {
		StickerItem last = (StickerItem) stickers.get(stickers.size() - 1);
		if(last.getBean().getIcon().equals("setting"))
			return true;
		else
			return false;
	}
	
	/**
	 * Ownership is looked up by the bean's buy key, not by its icon.
	 */
	public static boolean isPurchased(NewBannerBean bean) {
        return PurchaseStore.isPurchased(bean.getBuyKey());
    }
	
	/**
	 * Reads the "patternadshow" file keyed by icon: it returns true when the icon has no entry and
	 * the stored value otherwise, and markPatternAdShown writes false.
	 */
	public static boolean isPatternAdShown(NewBannerBean bean)
    {
        SharedPreferences pref =  AppState.context.getSharedPreferences("patternadshow", Context.MODE_PRIVATE);
        String key = bean.getIcon();
        if (pref.contains(key)) {
            return pref.getBoolean(key,true);
        }
        return true;
    }
	
	/**
	 * Uses the same rule as isPatternAdShown, against the "bgadshow" file that markBgAdShown
	 * writes.
	 */
	public static boolean isBgAdShown(NewBannerBean bean){
        SharedPreferences pref =  AppState.context.getSharedPreferences("bgadshow", Context.MODE_PRIVATE);
        String key = bean.getIcon();
        if (pref.contains(key)) {
            return pref.getBoolean(key,true);
        }
        return true;
    }
	
	/**
	 * Checks the bean's numbered image; for example, icon "easteregg", number 12 and type ".png"
	 * check "easteregg/12.png" under "/.stickers/". Fonts check only the icon name, and any other
	 * group returns false, so it counts as downloaded.
	 */
	public static boolean isNotDownloaded(NewBannerBean bean)
    {
		if(bean.getGroup().equals("sticker") || bean.getGroup().equals("brush_sticker"))
			return !AppPaths.exists("/.stickers/", bean.getIcon() + File.separator +  bean.getNumber() + bean.getImgType());
		else if(bean.getGroup().equals("bg"))
			return !AppPaths.exists("/.newbackgroud/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType());
		else if(bean.getGroup().equals("pattern"))
			return !AppPaths.exists("/.pattern/", bean.getIcon() + File.separator + bean.getNumber() + bean.getImgType());
		else if(bean.getGroup().equals("font"))
			return !AppPaths.exists("/.font/", bean.getIcon());
        return false;
    }
	
	/**
	 * frameId = 3 checks "3/1.png" under "/.framer/".
	 */
	public static boolean isFramerNotDownloaded(int frameId)
    {
        return !AppPaths.exists("/.framer/", frameId + File.separator + "1.png");
    }
    
	/**
	 * Uses a preferences file named after the icon, with the icon as the key. shouldShowAd and
	 * markStickerAdShown both pass the upper-cased icon, so reads and writes reach the same file.
	 */
	public static boolean isIconAdShown(String icon)
    {
        SharedPreferences pref =  AppState.context.getSharedPreferences(icon, Context.MODE_PRIVATE);
        if (pref.contains(icon)) {
            return pref.getBoolean(icon,true);
        }
        return true;
    }
    
    /**
     * A bean is locked when it is pro and is neither bought by its buy key nor covered by a
     * locally recorded subscription.
     */
    public static boolean isProLocked(NewBannerBean bean)
    {
        return bean.isPro() && !isPurchased(bean) && !SubscriptionStore.checkLocalPurchases(AppState.context);
    }

	/**
	 * Builds the list on the first call; later calls return the same shared list, so callers see
	 * reordering done by moveToFront.
	 */
	public static List<StickerBase> getStickers(Context mContext) {
		if (stickers == null) {
			initStickers(mContext);
		}
		return stickers;
	}

	/**
	 * Filled only in initStickers, which stores the Easter Egg bean here, outside the list, so the
	 * sort preference can still name it.
	 */
	public static Map<String, NewBannerBean> bannerMap;

	/**
	 * Replaces both the list and the map, discarding any earlier ordering.
	 */
	public static void initStickers(Context mContext) {
		 stickers = new ArrayList<>();
	        bannerMap = new HashMap<String, NewBannerBean>();
	        
	        NewBannerBean sticker;
	        
	        // The four built-in banners added next take indexes 0 to 3, and moveToFront inserts
	        // right after them at index 4.
	        sticker = new NewBannerBean();
	        String icon = "history";
           sticker = new NewBannerBean();
            sticker.setGroup("sticker");
            sticker.setIcon(icon);
            sticker.setLocal(true);
            sticker.setNumber(84);
            sticker.setOnline(false);
            sticker.setEn("History Sticker");
            sticker.initLanguage(HomeActivity.languageMaps);
            sticker.setBgIcon(IconRes.historyIcon);
            addBanner(mContext,sticker);
            
            String iconO = "online";
            sticker = new NewBannerBean();
            sticker.setGroup("sticker");
            sticker.setIcon(iconO);
            sticker.setLocal(true);
            sticker.setOnline(false);
            sticker.setEn("Online Sticker");
            sticker.initLanguage(HomeActivity.languageMaps);
            sticker.setBgIcon(IconRes.onlineIcon);
            addBanner(mContext,sticker);
            
            String iconDIY = "diy";
            sticker = new NewBannerBean();
            sticker.setGroup("sticker");
            sticker.setIcon(iconDIY);
            sticker.setLocal(true);
            sticker.setOnline(false);
            sticker.setEn("Diy Sticker");
            sticker.setBgIcon(IconRes.diyIcon);
            addBanner(mContext,sticker);
            
            String iconFoto = "foto";
            sticker = new NewBannerBean();
            sticker.setGroup("sticker");
            sticker.setIcon(iconFoto);
            sticker.setLocal(true);
            sticker.setNumber(84);
            sticker.setOnline(false);
            sticker.initLanguage(HomeActivity.languageMaps);
            sticker.setBgIcon(IconRes.fotoIcon);
            addBanner(mContext,sticker);
            
            // This bean is fully configured but only put in bannerMap, so it reaches the list only
            // if the sort preference names it and moveToFront accepts it.
            String iconEgg = "easteregg";
            sticker = new NewBannerBean();
            sticker.setGroup("sticker");
            sticker.setIcon(iconEgg);
            sticker.setAd(false);
            sticker.setPro(false);
            sticker.setFakepro(false);
            sticker.setNumber(12);
            sticker.setBackColor("#000000");
            sticker.setColor("#ffeec2");
            sticker.setEn("Easter\u00a0Egg");
            sticker.setBanner(iconEgg + ".webp");
            sticker.setSample("img_" + iconEgg + "_online.jpg");
            sticker.setImgType(".png");
            sticker.setColumn(3);
            sticker.initLanguage(HomeActivity.languageMaps);
            // group of the "foto" banner
            sticker.initBanner("sticker");
            sticker.initLayoutBanner();
            bannerMap.put(iconEgg, sticker);
            
           

	        // Only in the all-content app type is every sticker from HomeActivity.stickerList
	        // appended after the built-ins.
	        if(AppState.appType.equals(AppState.appTypeAll)) {
	        	for (NewBannerBean b : HomeActivity.stickerList) {
	        		 addBanner(mContext,b);
				}
	        }
	       
		
	        // The stored order is a comma-separated icon list; for example, "easteregg,cats"
	        // splits into two names, and each is looked up first in bannerMap and then in
	        // HomeActivity.stickerList.
	        String param = (String) PreferenceUtil.get(AppState.context, "Sort", "Sort_Sticker","");
	        DebugLog.log("param " + param);
	        String[] split = param.split(",");

	        List<LocalStickerBean> sortBeans = new ArrayList<>();
	        for(int i = 0; i < split.length; i++) {
	        	NewBannerBean newBannerBean = bannerMap.get(split[i]);
	        	
	        	
	        	// Every stickerList entry with a matching icon is added, so duplicate icons
	        	// produce several sort entries.
	        	if(newBannerBean == null) {
	        		for (int j = 0; j < HomeActivity.stickerList.size(); j++) {
	                	if(HomeActivity.stickerList.get(j).getIcon().equals(split[i])) {
	                		LocalStickerBean localStickerBean = new LocalStickerBean();
		        			localStickerBean.setBean(HomeActivity.stickerList.get(j));
		        			localStickerBean.setIcon(split[i]);
		        			sortBeans.add(localStickerBean);
	                	}
							
					}
					
	        		
				}else {
					LocalStickerBean localStickerBean = new LocalStickerBean();
		        	localStickerBean.setBean(newBannerBean);
		        	localStickerBean.setIcon(split[i]);
		        	sortBeans.add(localStickerBean);
				}
	        	
			}
	        
	        // Each bean is inserted at index 4, which pushes earlier ones back, so the final order
	        // is reversed: for "a,b", b ends at index 4 and a at index 5.
	        for (int i = 0; i < sortBeans.size(); i++) {
				moveToFront(mContext, sortBeans.get(i).getBean());
			}

			// Outside the all-content type, a setting entry is appended last once there are more
			// than six entries; getStickerCount and hasSettingItem recognise it by its icon.
			if(!AppState.appType.equals(AppState.appTypeAll)) {
				if(stickers.size() > 6) {
					DebugLog.log("设置 ");
	                NewBannerBean sticker1 = new NewBannerBean();
	                String icons = "setting";
	                sticker1 = new NewBannerBean();
	                sticker1.setGroup("sticker");
	                sticker1.setIcon(icons);
	                sticker1.setBgIcon(IconRes.settingIcon);
	                addBanner(mContext,sticker1);
				}
			}
	}

	/**
	 * Scans every entry for the bean's icon. If one matches and the bean is pro-locked, owes an
	 * ad, or lacks files, the list is left unchanged.
	 */
	public static void moveToFront(Context mContext,NewBannerBean bean) {
		if (stickers != null) {
			StickerBase targetItem = null;
			int targetIndex = 0;
			for (int i = 0; i < stickers.size(); i++) {
				StickerItem item = (StickerItem) stickers.get(i);
				if (item.getBean().getIcon().equals(bean.getIcon())) {
					if(isProLocked(bean) || shouldShowAd(bean) || isNotDownloaded(bean)) {
						DebugLog.log("Icon " + bean.getIcon());
						return;
					}
					// With several matches, the last one wins.
					targetIndex = i;
				}
			}
			// An index of 0 is treated as no match; a new item is then built for the bean and
			// inserted, subject to the same three checks.
			if (targetIndex == 0) {
				if(isProLocked(bean) || shouldShowAd(bean) || isNotDownloaded(bean)) {
					DebugLog.log("Icon " + bean.getIcon());
					return;
				}
				targetItem = createItem(mContext, "", "",bean);
				stickers.add(4, targetItem);
				return;
			}
			
			
			// The iterator removes only the entry at targetIndex, and then the same item object is
			// reinserted at index 4.
			targetItem = stickers.get(targetIndex);
			int i = 0;
			Iterator<StickerBase> iterator = stickers.iterator();
			while (iterator.hasNext()) {
				iterator.next();
				if (i == targetIndex) {
					iterator.remove();
				}
				i++;
			}
			stickers.add(4, targetItem);
		}
	}

	/**
	 * Each group needs the ad flag, a not-yet-marked state, no purchase of the buy key, ads not
	 * removed, and no local subscription; only the preference that holds the marked state differs.
	 * Sticker and brush_sticker share the upper-cased icon file, so marking one marks the other
	 * with the same icon. Any other group, font included, returns false.
	 */
	public static boolean shouldShowAd(NewBannerBean bean) {
		if (bean.getGroup().equals("sticker")) {
			if (bean.isAd() && isIconAdShown(bean.getIcon().toUpperCase()) && !isPurchased(bean) && !AppState.isAdRemoved && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
				return true;
			} else {
				return false;
			}
		} else if (bean.getGroup().equals("bg")) {
			if (bean.isAd() && isBgAdShown(bean) && !isPurchased(bean) && !AppState.isAdRemoved && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
				return true;
			} else {
				return false;
			}
		} else if (bean.getGroup().equals("pattern")) {
			if (bean.isAd() && isPatternAdShown(bean) && !isPurchased(bean) && !AppState.isAdRemoved && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
				return true;
			} else {
				return false;
			}
		} else if (bean.getGroup().equals("brush_sticker")) {
			if (bean.isAd() && isIconAdShown(bean.getIcon().toUpperCase()) && !isPurchased(bean) && !AppState.isAdRemoved && !SubscriptionStore.checkLocalPurchases(AppState.context)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Font and other groups are ignored, matching shouldShowAd, which returns false for them.
	 */
	public static void markAdShown(NewBannerBean bean)
    {
		 if(bean.getGroup().equals("sticker") || bean.getGroup().equals("brush_sticker")) {
			 markStickerAdShown(bean);
		 }else if(bean.getGroup().equals("bg")) {
			 markBgAdShown(bean);
		 }else if(bean.getGroup().equals("pattern")) {
			 markPatternAdShown(bean);
		 }
    }
	
	/**
	 * commit writes synchronously, so a shouldShowAd call made straight after already sees false.
	 */
	public static void markBgAdShown(NewBannerBean bean)
    {
        String bgAdShow = "bgadshow";
        SharedPreferences.Editor edit =  AppState.context.getSharedPreferences(bgAdShow, Context.MODE_PRIVATE).edit();
        edit.putBoolean(bean.getIcon(), false);
        edit.commit();
    }
	
	public static void markPatternAdShown(NewBannerBean bean)
    {
        String patternadshow = "patternadshow";
        SharedPreferences.Editor edit =  AppState.context.getSharedPreferences(patternadshow, Context.MODE_PRIVATE).edit();
        edit.putBoolean(bean.getIcon(), false);
        edit.commit();
    }
	
	/**
	 * Upper-cases the icon for both the file name and the key, to match what shouldShowAd reads
	 * through isIconAdShown.
	 */
	public static void markStickerAdShown(NewBannerBean bean) {
		    SharedPreferences.Editor edit =  AppState.context.getSharedPreferences(bean.getIcon().toUpperCase(), Context.MODE_PRIVATE).edit();
	        edit.putBoolean(bean.getIcon().toUpperCase(), false);
	        edit.commit();
	}
}
