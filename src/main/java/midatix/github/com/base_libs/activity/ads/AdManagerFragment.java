package midatix.github.com.base_libs.activity.ads;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import midatix.github.com.base_libs.Utils.AppState;

import common.app.base.core.Dimens;
import common.app.base.core.banner.AdaptiveAdListener;
import common.app.base.core.banner.AdaptiveBannerLoader;
import app.billing.SubscriptionStore;

import app.ads.AdConfig;
import lib.ads.core.format.interstitial.InsertAd;
import lib.ads.core.format.natives.style.NativeAdType;
import lib.ads.core.listener.InsertAdListener;
import lib.ads.core.listener.NativeAdListener;
import lib.ads.core.util.NativeAdUtil;
import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity whose ad views, loaders and interstitial state are static, so one loaded ad is
 * shared by every instance of every subclass. Subclasses place the views by overriding
 * showEditBanner, showHomeNativeAd and showShareNativeAd.
 */
public class AdManagerFragment extends FragmentActivity {
    public static InsertAd insertAd, preloadinsertAd;

    public static boolean AdLoaded, AdReLoad;
    public static NativeAdUtil bannerNativeUtil;
    public static View ShareNativeView, HomeNativeView, EditBannerView;


    public static Activity startActivity;
    private NativeAdUtil homeNativeUtil, shareNativeUtil;
    /**
     * Used as switch case labels in getEditAdUnitId, so they must stay distinct constants.
     */
    private final int EditNativeBanner = 0;
    private final int EditBanner = 1;
    public boolean isCollage = false;
    public boolean isdiy = false;
    public boolean isonepic = false;
    public boolean islongpic = false;

    public static final int Ad_Result = 1111, Ad_Request = 1112;

    public AdManagerFragment() {

    }

    /**
     * Scales design units by the Dimens.adUnit size in dp. getDimension returns pixels and
     * dividing by density turns them back into dp. Example: adUnit = 2dp on a density-2 screen
     * gives 4px, so 340 becomes 4 * 340 / 2 = 680. The result is truncated toward zero.
     */
    private int[] getWH(float dw, float dh) {
        float unitPx = getResources().getDimension(Dimens.adUnit);
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float scale = displayMetrics.density;
        int w = (int) (unitPx * dw / scale);
        int h = (int) ((dh * unitPx) / scale);
        return new int[]{w, h};
    }

    /**
     * The static view may still sit inside another activity's layout, so it is detached before the
     * loader is destroyed. Clearing EditBannerView lets initEditBannerAd load again, since a
     * non-null view makes it return early.
     */
    public void destoryEditAd() {
        DebugLog.logWithTag("广告", "销毁编辑页广告");
        try {
            if (EditBannerView != null) {
                ViewGroup vg = (ViewGroup) (EditBannerView.getParent());
                if (vg != null) vg.removeView(EditBannerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bannerNativeUtil != null) {
            bannerNativeUtil.destroy();
            bannerNativeUtil = null;
        }
        EditBannerView = null;
    }

    /**
     * HomeNativeView is static but homeNativeUtil is per instance. This call only destroys the
     * loader held by this instance.
     */
    public void destoryHomeAd() {
        DebugLog.logWithTag("广告", "销毁首页广告");
        try {
            if (HomeNativeView != null) {
                ViewGroup vg = (ViewGroup) (HomeNativeView.getParent());
                if (vg != null) vg.removeView(HomeNativeView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (homeNativeUtil != null) {
            homeNativeUtil.destroy();
            homeNativeUtil = null;
        }
        HomeNativeView = null;
    }

    public void destoryShareAd() {
        DebugLog.logWithTag("广告", "销毁分享页广告");
        try {
            if (ShareNativeView != null) {
                ViewGroup vg = (ViewGroup) (ShareNativeView.getParent());
                if (vg != null) vg.removeView(ShareNativeView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareNativeUtil != null) {
            shareNativeUtil.destroy();
            shareNativeUtil = null;
        }
        ShareNativeView = null;
    }

    /**
     * Maps a slot code to an ad unit id. For the two listed app types, isonepic takes precedence
     * over isCollage. Unknown codes fall back to "NativeBanner".
     */
    public String getEditAdUnitId(int slot) {
        switch (slot) {
            case EditNativeBanner:  //编辑页 原生Banner广告
                if (AppState.appType.equals(AppState.primaryAppType) || AppState.appType.equals(AppState.secondaryAppType)) {
                    DebugLog.log("是否单图 " + isonepic);
                    DebugLog.log("是否单图 " + isCollage);
                    if (isonepic) {  //单图
                        return AdConfig.getInstance().getAdUnitId("NativeBanner_Onepic");
                    } else {
                        if (isCollage) {
                            return  AdConfig.getInstance().getAdUnitId("NativeBanner");
                        }
                        return AdConfig.getInstance().getAdUnitId("NativeBanner_Other");
                    }
                }
                return AdConfig.getInstance().getAdUnitId("NativeBanner");
            case EditBanner: //编辑页 BANNER广告
                return AdConfig.getInstance().getAdUnitId("AdaptiveBanner");

        }
        return AdConfig.getInstance().getAdUnitId("NativeBanner");
    }

    public void initEditBannerAd() {

        if (!SubscriptionStore.checkLocalPurchases(AppState.context) && !AppState.isAdRemoved) {
            if (EditBannerView != null) {
                return;
            }
            DebugLog.logWithTag("广告", "加载编辑页广告");
            Map map = new HashMap();
            map.put("GoogleNative", getEditAdUnitId(EditNativeBanner));
            map.put("GoogleNative_TYPE", NativeAdType.Banner);
            map.put("GoogleAdaptive", getEditAdUnitId(EditBanner));
            // 340 x 50 design units, scaled by getWH.
            map.put("GoogleAdaptive_WH", getWH(340, 50));
            bannerNativeUtil = new NativeAdUtil(AppState.context, map, new NativeAdListener() {
                @Override
                public void onLoadFailed(int i) {  //加载原生广告失败
                    // When the native banner fails, an adaptive banner is tried instead. If that
                    // also fails, EditBannerView stays null, so a later call tries again.
                    new AdaptiveBannerLoader(AppState.context).setAdaptiveAdListener(new AdaptiveAdListener() {
                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onLoaded(View view) {
                            EditBannerView = view;
                            showEditBanner(EditBannerView);
                        }

                    });
                }

                @Override
                public void onRequest(String keyManager) {
                    super.onRequest(keyManager);
                }

                @Override
                public void onAdLoaded(View view) {
                    DebugLog.logWithTag("广告", "加载编辑页广告完成");
                    EditBannerView = view;
                    showEditBanner(EditBannerView);
                }
            });
        }

    }

    public void showEditBanner(View view) {
    }

    /**
     * Unlike the edit and share slots, an already cached view is handed to showHomeNativeAd again.
     * This lets a new instance display the shared view.
     */
    public void initHomeNativeAd() {
        try {
            if (!SubscriptionStore.checkLocalPurchases(AppState.context) && !AppState.isAdRemoved) {
                if (HomeNativeView != null) {
                    showHomeNativeAd(HomeNativeView);
                    return;
                }
                Map map = new HashMap();
                map.put("GoogleNative", AdConfig.getInstance().getAdUnitId("NativeHome"));
                map.put("GoogleNative_TYPE", NativeAdType.Home);
                map.put("GoogleAdaptive", AdConfig.getInstance().getAdUnitId("AdaptiveHome"));
                map.put("GoogleAdaptive_WH", getWH(320, 150));
                homeNativeUtil = new NativeAdUtil(AppState.context, map, new NativeAdListener() {
                    @Override
                    public void onLoadFailed(int i) {
                        // Resetting to null on failure means the next call retries the load.
                        HomeNativeView = null;
                    }

                    @Override
                    public void onRequest(String keyManager) {
                        super.onRequest(keyManager);
                    }

                    @Override
                    public void onAdLoaded(View view) {
                        HomeNativeView = view;
                        showHomeNativeAd(HomeNativeView);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHomeNativeAd(View view) {
    }

    /**
     * Only a loaded, unshown ad (insertAd) blocks a new request. preloadinsertAd holds the ad
     * while it loads and is promoted to insertAd in onLoaded.
     */
    public void initInsertAd(String keyManager) {
        if (!SubscriptionStore.checkLocalPurchases(AppState.context) && !AppState.isAdRemoved) {
            DebugLog.logWithTag("广告", "初始化插页广告");
            if (insertAd != null) {
                DebugLog.logWithTag("广告", "插页广告加载的未展示，不重新加载");
                return;
            }
            preloadinsertAd = new InsertAd(AdManagerFragment.this, keyManager, new InsertAdListener() {
                @Override
                public void onLoadFailed(int i) {
                    DebugLog.logWithTag("广告", "插页广告预加载失败 " + i);
                }

                @Override
                public void onRequest(String keyManager) {
                    super.onRequest(keyManager);
                }

                @Override
                public void onLoaded() {
                    DebugLog.logWithTag("广告", "插页广告预加载成功");
                    insertAd = preloadinsertAd;
                    AdLoaded = true;
                }

                @Override
                public void onClosed() {
                    DebugLog.logWithTag("广告", "关闭插页广告");
                    // Clearing all three fields after close is what allows the next initInsertAd
                    // call to request a fresh ad.
                    insertAd = null;
                    preloadinsertAd = null;
                    AdLoaded = false;

                }

                @Override
                public void onShown() {
                    DebugLog.logWithTag("广告", "插页广告显示成功");
                    // AdReLoad is set here and not cleared anywhere in this class.
                    AdReLoad = true;
                }
            });
        }

    }

    /**
     * Does nothing unless ads are allowed and an interstitial has finished loading.
     */
    public void showInsertAd() {

        if (!SubscriptionStore.checkLocalPurchases(AppState.context) && !AppState.isAdRemoved)
            if (insertAd != null && AdLoaded) {
                insertAd.show(AdManagerFragment.this);
            }
    }

    public void initShareNativeAd() {
        if (!SubscriptionStore.checkLocalPurchases(AppState.context) && !AppState.isAdRemoved) {
            if (ShareNativeView != null) {
                return;
            }
            DebugLog.logWithTag("广告", "初始化 分享页广告");
            Map map = new HashMap();
            map.put("GoogleNative", AdConfig.getInstance().getAdUnitId("NativeSave"));
            map.put("GoogleNative_TYPE", NativeAdType.Share);
            map.put("GoogleAdaptive", AdConfig.getInstance().getAdUnitId("AdaptiveSave"));
            map.put("GoogleAdaptive_WH", getWH(320, 150));
            shareNativeUtil = new NativeAdUtil(AppState.context, map, new NativeAdListener() {
                @Override
                public void onLoadFailed(int i) {
                    ShareNativeView = null;
                }

                @Override
                public void onRequest(String keyManager) {
                    super.onRequest(keyManager);
                }

                @Override
                public void onAdLoaded(View view) {
                    DebugLog.logWithTag("广告", "初始化 分享页广告成功");
                    ShareNativeView = view;
                    showShareNativeAd();

                }
            });
        }

    }

    public void showShareNativeAd() {
    }

    /**
     * The flag priority here is collage, then diy, then onepic. This differs from getEditAdUnitId,
     * where onepic is checked first.
     */
    public void initSaveAndBackAd() {

        // When limitOldSdkAds is set, no interstitial is requested below KitKat.
        if (AppState.limitOldSdkAds && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (AppState.appType.equals(AppState.primaryAppType) || AppState.appType.equals(AppState.secondaryAppType)) {

            if (isCollage) {
                initInsertAd(AdConfig.getInstance().getAdUnitId("BackAndSave"));

            } else if (isdiy) {
                initInsertAd(AdConfig.getInstance().getAdUnitId("BackAndSave_Diy"));
            } else if (isonepic) {
                initInsertAd(AdConfig.getInstance().getAdUnitId("BackAndSave_OnePic"));
            } else {
                initInsertAd(AdConfig.getInstance().getAdUnitId("BackAndSave"));
            }
        } else {
            initInsertAd(AdConfig.getInstance().getAdUnitId("BackAndSave"));
        }
    }
}
