/*
 * Fetches a remote JSON config, compares shop, frame and sticker content versions against versions
 * kept in preferences, and starts zip downloads, resets downloaded JSON, or raises refresh flags
 * to match. It also stores holiday banner settings and preloads the banner image with Glide. The
 * load methods fill the static lists and maps on HomeActivity from JSON, preferring a downloaded
 * file under the storage directory and falling back to bundled assets. State is shared through
 * this class's static fields, the "remote_config" and "sticker_online_only" preference groups, and
 * flags on AppState. reloadOnlineResources must load languages before the shop, background and
 * home lists, because each banner bean reads HomeActivity.languageMaps during initLanguage.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.LanguageBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.NewFrameItemBean;
import midatix.github.com.base_libs.bean.ShopBean;
import midatix.github.com.base_libs.bean.ThemeItemBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;

import app.download.OkHttpHelper;
import app.tools.ToastErrorListener;
import app.tools.PrefKeys;
import app.tools.CacheDatabase;
import app.http.HttpUtil;
import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the version and banner fields are written from the network callback and
 * read later by the download listeners and other code.
 */
public class RemoteConfig {

    /**
     * Server frame version from the last parsed config; held statically so the download listener
     * can persist it once the zip finishes.
     */
    private static int frameVersion;
    /**
     * Server shop version from the last parsed config; persisted by the shop download listener
     * after the zip finishes.
     */
    private static int shopVersion;
    /**
     * Set to true in applyShopConfig just before the shop zip download starts; public so other
     * code can read it.
     */
    public static boolean shopDownloading;
    /**
     * Banner address after all region and app overrides; also the key under which CacheDatabase
     * records the resolved uri once the preload succeeds.
     */
    private static String remoteBannerUrl;
    /**
     * Banner window times read as longs; they become 0 when the keys are absent from the config.
     */
    public static long bannerStartTime, bannerEndTime;
    /**
     * Comma separated country codes, replaced by the config value on each fetch (an empty string
     * when the key is missing). The match is a plain substring test, so a country code "br"
     * matches the default list.
     */
    public static String regionCodes = "mx,br,cr,ec,gt,pe,bo";

    /**
     * Returns at once; the work happens in the HTTP callback. Appliers run in the order shop,
     * frame, sticker, banner. Shop, frame and sticker use getInt and getString, which throw
     * JSONException on a missing key. That aborts every applier after it, so a config without the
     * shop version key changes nothing at all.
     */
    public static void fetchRemoteConfig(final Context context, String remoteUrl) {

        DebugLog.logWithTag("下载", "远程配置路径 " + remoteUrl);
        // An empty address skips the request, and every stored value keeps its old state.
        if (TextUtils.isEmpty(remoteUrl)) {
            return;
        }
        HttpUtil.enqueue(remoteUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the whole body into memory before parsing.
                    String string = response.body().string();
                    DebugLog.logWithTag("下载", "远程配置解析String " + string);
                    // The config must be a JSON array; only its first object is used. An empty
                    // array throws here, and the catch below skips all appliers.
                    JSONObject jsonObject = new JSONArray(string).getJSONObject(0);

                    applyShopConfig(jsonObject);

                    applyFrameConfig(jsonObject);

                    applyStickerConfig(jsonObject);

                    applyBannerConfig(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Compares the server frame version with the stored one, which is first raised to the
            // built-in default. If the server is higher, it downloads the zip and saves the
            // version only when onDownloaded fires. If the stored version is higher, it deletes
            // the downloaded frame JSON and resets to the default. Equal versions do nothing.
            private void applyFrameConfig(JSONObject jsonObject) throws JSONException {
                frameVersion = jsonObject.getInt(PrefKeys.frameVersion);
                // Falls back to the built-in default when no frame version has been stored yet.
                int frameFlag = (int) PreferenceUtil.get(AppState.context, "remote_config", PrefKeys.frameVersion, AppState.defaultFrameVersion);
                //内置版本更高时以内置版本为准
                if (AppState.defaultFrameVersion > frameFlag) {
                    PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.frameVersion, AppState.defaultFrameVersion);
                    frameFlag = AppState.defaultFrameVersion;
                }

                // Read before the version comparison, so a missing name key throws even when no
                // download is needed.
                String frameVersionName = jsonObject.getString(PrefKeys.frameVersionDownName);
                AppState.getLogger().log("[Remote Config Frame] Online Version " + frameVersion + ",Local Version" + frameFlag);
                DebugLog.logWithTag("下载", "边框版本 服务器" + frameVersion + ",本地" + frameFlag);
                if (frameVersion > frameFlag) {
                    // The listener is set on the shared helper before downloadZip. If onDownloaded
                    // never fires, the stored version stays lower, and the next fetch tries the
                    // download again.
                    OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
                        @Override
                        public void onDownloaded() {
                            try {
                                // Writes the static frameVersion as it stands when the callback
                                // fires.
                                PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.frameVersion, frameVersion);
                                AppState.getLogger().log("[Server Frame] Aliyun Update Success");
                                DebugLog.logWithTag("下载", "边框-下载完成 使用远程配置");
                                AppState.frameUpdated = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).downloadZip(frameVersionName);
                } else {
                    // Example: default 5, stored 7, server 6. The file is deleted and 5 is stored,
                    // so the next fetch sees 6 > 5 and downloads.
                    if (frameFlag > frameVersion) {
                        try {
                            //保持本地配置优先使用
                            DebugLog.logWithTag("下载", "边框使用本地配置");
                            FileUtils.deleteFile(new File(AppState.context.getFilesDir() + "/json/frame_item.json"));
                            // Writes the built-in default, not frameFlag, so the stored version
                            // can drop below the server version.
                            PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.frameVersion, AppState.defaultFrameVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Uses readJsonValue, so missing keys give "" or 0L instead of throwing. The banner
            // address is picked in layers: the base URL, then the special URL when the country is
            // listed, then the collage maker values. The last match wins. All four values are
            // persisted, and a non-empty address is resolved and preloaded.
            private void applyBannerConfig(JSONObject jsonObject) {

                try {
                    remoteBannerUrl = (String) readJsonValue(jsonObject, PrefKeys.holidayProUrl, String.class.getSimpleName());
                    String bannerName = (String) readJsonValue(jsonObject, PrefKeys.holidayProName, String.class.getSimpleName());
                    // The (long) cast unboxes the Long that readJsonValue returns for "Long",
                    // including its 0L default.
                    bannerStartTime = (long) readJsonValue(jsonObject, PrefKeys.holidayProStart, Long.class.getSimpleName());
                    bannerEndTime = (long) readJsonValue(jsonObject, PrefKeys.holidayProEnd, Long.class.getSimpleName());

                    //particular countries use their own url
                    regionCodes = (String) readJsonValue(jsonObject, PrefKeys.holidayCountrySpecial, String.class.getSimpleName());
                    if (!TextUtils.isEmpty(regionCodes) && regionCodes.contains(AppState.countryCode)) {
                        remoteBannerUrl = (String) readJsonValue(jsonObject, PrefKeys.holidayProUrlSpecial, String.class.getSimpleName());
                    }

                    // Applied after the region check, so this app always uses its own URL and
                    // times; the banner name is not overridden.
                    if (AppState.appId.equals(AppState.collageMakerAppId)) {
                        remoteBannerUrl = (String) readJsonValue(jsonObject, PrefKeys.collageMakerHolidayProUrl, String.class.getSimpleName());
                        bannerStartTime = (long) readJsonValue(jsonObject, PrefKeys.collageMakerHolidayProStart, Long.class.getSimpleName());
                        bannerEndTime = (long) readJsonValue(jsonObject, PrefKeys.collageMakerHolidayProEnd, Long.class.getSimpleName());
                    }

                    // Persisted only after all overrides, so the preferences hold the final chosen
                    // values.
                    PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.holidayProUrl, remoteBannerUrl);
                    PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.holidayProName, bannerName);
                    PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.holidayProStart, bannerStartTime);
                    PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.holidayProEnd, bannerEndTime);

                    // An empty address skips the resolve and preload, though the empty values are
                    // still stored above.
                    if (!TextUtils.isEmpty(remoteBannerUrl)) {
                        OkHttpHelper.getInstance(AppState.context).setListener(new ToastErrorListener() {
                            @Override
                            public void onGetUrl(String uri) {
                                DebugLog.log("返回uri " + uri);
                                RequestBuilder<Drawable> thumbnail = Glide.with(AppState.context).load(uri);
                                thumbnail.listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false leaves failure handling to Glide;
                                        // nothing is recorded in the cache database.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        DebugLog.log("预加载成功");
                                        //记录地址与返回uri的对应关系
                                        CacheDatabase.getInstance().putValue(remoteBannerUrl, uri);
                                        // Returning false lets Glide carry on delivering the
                                        // resource normally.
                                        return false;
                                    }
                                });
                                // preload fetches into Glide's caches without a view;
                                // skipMemoryCache(false) keeps the memory cache in use.
                                thumbnail.skipMemoryCache(false).preload();
                            }

                        }).requestUrl(remoteBannerUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Follows the same version rules as applyFrameConfig, with two differences. Test mode
            // forces a download even when versions are equal. A successful download also sets
            // three Show_Pro flags. When the stored version is higher, the shop item, language and
            // theme JSON files are all deleted.
            private void applyShopConfig(JSONObject jsonObject) throws JSONException {
                shopVersion = jsonObject.getInt(PrefKeys.shopVersion);
                int shopFlag = (int) PreferenceUtil.get(AppState.context, "remote_config", PrefKeys.shopVersion, AppState.defaultShopVersion);
                //内置版本更高时以内置版本为准
                if (AppState.defaultShopVersion > shopFlag) {
                    PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.shopVersion, AppState.defaultShopVersion);
                    shopFlag = AppState.defaultShopVersion;
                }

                String shopVersionDownName = jsonObject.getString(PrefKeys.shopVersionDownName);
                AppState.getLogger().log("[Remote Config Shop] Online Version " + shopVersion + ",Local Version" + shopFlag);
                DebugLog.logWithTag("下载", "商店版本 服务器" + shopVersion + ",本地" + shopFlag);
                // Example: stored 3, default 4, server 4. The stored value is raised to 4, so no
                // download happens unless the test marker file exists.
                if (isTestMode() || shopVersion > shopFlag) {
                    // 测试模式或服务器版本更高时下载新商店
                    DebugLog.logWithTag("下载", "检测商店 开始下载商店 " + shopVersionDownName);
                    shopDownloading = true;
                    OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
                        @Override
                        public void onDownloaded() {
                            try {
                                PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.shopVersion, shopVersion);
                                AppState.getLogger().log("[Server Shop] Google Update Success");
                                // These three Show_Pro preferences are set only after a completed
                                // shop download.
                                PreferenceUtil.put(AppState.context, "Show_Pro", "CollageHomeShowPro", true);
                                PreferenceUtil.put(AppState.context, "Show_Pro", "ShowBgPro", true);
                                PreferenceUtil.put(AppState.context, "Show_Pro", "ShowStickerPro", true);
                                DebugLog.logWithTag("下载", "商店-下载完成 使用远程配置");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).downloadZip(shopVersionDownName);
                } else {
                    // Equal versions outside test mode leave the files and preferences untouched.
                    if (shopFlag > shopVersion) {
                        //保持本地配置优先使用
                        DebugLog.logWithTag("下载", "商店使用本地配置");
                        try {
                            FileUtils.deleteFile(new File(AppState.context.getFilesDir() + "/json/shop_item.json"));
                            FileUtils.deleteFile(new File(AppState.context.getFilesDir() + "/json/shop_language.json"));
                            FileUtils.deleteFile(new File(AppState.context.getFilesDir() + "/json/theme_item.json"));
                            PreferenceUtil.put(AppState.context, "remote_config", PrefKeys.shopVersion, AppState.defaultShopVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

            // Nothing is downloaded here. A newer server version is recorded at once together with
            // its folder name, and AppState.stickerRefreshNeeded is raised. A higher stored
            // version is reset to the built-in version and item, and the flag is raised as well.
            private void applyStickerConfig(JSONObject jsonObject) throws JSONException {
                int stickerVersion = jsonObject.getInt(PrefKeys.singleSticker);
                int stickerFlag = (int) PreferenceUtil.get(AppState.context, "sticker_online_only", "refresh_local", AppState.defaultStickerVersion);
                //内置版本更高时以内置版本为准
                if (AppState.defaultStickerVersion > stickerFlag) {
                    PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local", AppState.defaultStickerVersion);
                    stickerFlag = AppState.defaultStickerVersion;
                }

                String remoteFolder = jsonObject.getString(PrefKeys.singleStickerItem);
                DebugLog.log("远程配置-综合贴纸 " + stickerVersion + ",Local Version" + stickerFlag);
                AppState.getLogger().log("[Remote Config Single Sticker] Online Version " + stickerVersion + ",Local Version" + stickerFlag);
                if (stickerVersion > stickerFlag) {
                    DebugLog.log("远程配置-综合贴纸-执行远程");
                    // Saved immediately, unlike shop and frame, which wait for a finished
                    // download.
                    PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local", stickerVersion);
                    PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local_item", remoteFolder);
                    AppState.stickerRefreshNeeded = true;
                } else {
                    if (stickerFlag > stickerVersion) {
                        DebugLog.log("远程配置-综合贴纸-执行本地");
                        PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local", AppState.defaultStickerVersion);
                        PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local_item", AppState.defaultStickerItem);
                        AppState.stickerRefreshNeeded = true;
                    }
                }
            }
        });

    }

    //按类型名读取字段，缺失时返回默认值
    private static Object readJsonValue(JSONObject jsonObject, String key, String typeName) throws JSONException {
        // Callers pass Class.getSimpleName(), for example "Long" from Long.class. A key that is
        // present but cannot be converted makes the org.json getters throw JSONException.
        if ("String".equals(typeName)) {
            if (jsonObject.has(key)) {
                return jsonObject.getString(key);
            } else {
                return "";
            }
        } else if ("Integer".equals(typeName)) {
            if (jsonObject.has(key)) {
                return jsonObject.getInt(key);
            } else {
                return 0;
            }
        } else if ("Boolean".equals(typeName)) {
            if (jsonObject.has(key)) {
                return jsonObject.getBoolean(key);
            } else {
                return false;
            }
        } else if ("Float".equals(typeName)) {
            if (jsonObject.has(key)) {
                // Returns a boxed Double when the key is present but an Integer 0 when it is
                // absent, so callers casting the result must allow for both.
                return jsonObject.getDouble(key);
            } else {
                return 0;
            }
        } else if ("Long".equals(typeName)) {
            if (jsonObject.has(key)) {
                return jsonObject.getLong(key);
            } else {
                // Returns 0L rather than 0 so the callers' (long) cast unboxes a Long; an Integer
                // here would throw ClassCastException.
                return 0L;
            }
        }

        // Unrecognised type names yield an empty string.
        return "";
    }

    /**
     * The test marker file chooses between the test config address and the release one.
     */
    private static void loadRemoteConfigForEnv(Context context) {
        if (isTestMode()) {
            DebugLog.log("测试remote");
            fetchRemoteConfig(context, "https://cloud.appmaker.example/fotocollage/remote/test/remote_config.json");
        } else {
            DebugLog.log("正式remote");
            fetchRemoteConfig(context, "https://cloud.appmaker.example/fotocollage/remote/remote_2021_07/remote_config.json");
        }

    }

    /**
     * Creates files/json before the fetch so later file operations under that folder have a
     * parent; a creation failure is only logged.
     */
    public static void init(Context context) {

        try {
            File jsonFolder = new File(AppState.context.getFilesDir() + "/json/");
            if (!jsonFolder.exists()) jsonFolder.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadRemoteConfigForEnv(context);
    }

    /**
     * Clears bgList and refills it from shop_bg.json parsed as type 0, so each element really is a
     * NewBannerBean. languageMaps must already be loaded for initLanguage.
     */
    private static void loadBackgrounds() {
        try {
            HomeActivity.bgList.clear();
            DebugLog.log("shopBeans");
            // When useLocalJsonOnly is set, the online path is blank, so loadBeanList finds no
            // file and reads the bundled asset.
            List<ShopBean> shopBeans = loadBeanList(AppState.useLocalJsonOnly ? "" : AppState.getStorageDir().toString() + "/json/shop_bg.json",
                    "json/shop/shop_bg.json", 0);
            DebugLog.log("shopBeans " + shopBeans);
            for (ShopBean shopBean : shopBeans) {
                NewBannerBean newBannerBean = (NewBannerBean) shopBean;
                newBannerBean.initLanguage(HomeActivity.languageMaps);
                newBannerBean.initBanner(newBannerBean.getGroup());
                newBannerBean.initLayoutBanner();
                HomeActivity.bgList.add(newBannerBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips work when frameList already has entries; reloadOnlineResources clears it first so a
     * reload refills it. Each frame item's sample is initialised before its banner is added.
     */
    public static void loadFrameList() {
        try {
            if (HomeActivity.frameList.size() != 0) {
                return;
            }
            List<ShopBean> frameBeans = loadBeanList(AppState.useLocalJsonOnly ? "" : AppState.getStorageDir().toString() + "/json/frame_item.json",
                    "json/framer/frame_item.json", 2);
            DebugLog.log("frameBean " + frameBeans.size());
            for (ShopBean frame1 : frameBeans) {
                NewBannerBean newBannerBean = (NewBannerBean) frame1;
                newBannerBean.initLayoutBanner();
                List<NewFrameItemBean> list = newBannerBean.getFrameBeans();
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).initFrameSample();
                }
                HomeActivity.frameList.add(newBannerBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always tries the storage copy first, without checking useLocalJsonOnly; it is only called on
     * the online path of reloadOnlineResources.
     */
    private static void loadHomeList() {
        try {
            HomeActivity.homeList.clear();
            List<NewBannerBean> list = new ArrayList<>();
            List<ShopBean> shopBeans = loadBeanList(AppState.getStorageDir().toString() + "/json/shop_home.json",
                    "json/shop/shop_home.json", 0);
            DebugLog.log("检测商店 读取Json");
            for (ShopBean shopBean : shopBeans) {
                NewBannerBean newBannerBean = (NewBannerBean) shopBean;
                newBannerBean.initLanguage(HomeActivity.languageMaps);
                newBannerBean.initBanner(newBannerBean.getGroup());
                newBannerBean.initLayoutBanner();
                list.add(newBannerBean);
            }
            for (int i = 0; i < list.size(); i++) {
                HomeActivity.homeList.add(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when allList is empty. It routes each bean by group: sticker goes to stickerList
     * and allList; bg and pattern go to bgList and allList; brush_sticker goes only to
     * brushStickerList; font goes to fontList and fontMaps. Other groups are dropped. Any
     * exception stops the loop and leaves the lists partly filled.
     */
    public static void loadShopItems() {
        try {
            if (!(HomeActivity.allList.size() == 0)) {
                return;
            }
            List<NewBannerBean> list = new ArrayList<>();
            NewBannerBean newBannerBean = new NewBannerBean();
            List<ShopBean> shopBeans = loadBeanList(AppState.useLocalJsonOnly ? "" : AppState.getStorageDir().toString() + "/json/shop_item.json",
                    "json/shop/shop_item.json", 0);
            DebugLog.log("检测商店 读取Json");
            for (ShopBean shopBean : shopBeans) {
                newBannerBean = (NewBannerBean) shopBean;
                newBannerBean.initLanguage(HomeActivity.languageMaps);
                newBannerBean.initBanner(newBannerBean.getGroup());
                newBannerBean.initLayoutBanner();
                list.add(newBannerBean);
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGroup().equals("sticker")) {
                    HomeActivity.stickerList.add(list.get(i));
                    HomeActivity.allList.add(list.get(i));
                } else if (list.get(i).getGroup().equals("bg") || list.get(i).getGroup().equals("pattern")) {
                    HomeActivity.bgList.add(list.get(i));
                    HomeActivity.allList.add(list.get(i));
                } else if (list.get(i).getGroup().equals("brush_sticker")) {
                    // Skips a brush item only when both the app id is the excluded one and the
                    // icon is brush_animalface.
                    if (!AppState.appId.equals(AppState.animalBrushExcludedAppId) || !list.get(i).getIcon().equals("brush_animalface")) {
                        HomeActivity.brushStickerList.add(list.get(i));
                    }
                } else if (list.get(i).getGroup().equals("font")) {
                    DebugLog.log("Info " + HomeActivity.info);
                    // Matching fonts are inserted at index 0, so several matches end up in reverse
                    // file order ahead of the rest.
                    if (list.get(i).getBanner().contains(HomeActivity.info)) {
                        HomeActivity.fontList.add(0, list.get(i));
                    } else {
                        HomeActivity.fontList.add(list.get(i));
                    }

                    Type listType = new TypeToken<List<NewBannerBean>>() {
                    }.getType();
                    List<NewBannerBean> newFontBeans = (List<NewBannerBean>) AppState.fromJson(list.get(i).getBeans(), listType);
                    for (NewBannerBean newFontBean : newFontBeans) {
                        // The key is the icon without its extension, for example "abc.ttf" becomes
                        // "abc". An icon without a dot makes substring throw, which ends the whole
                        // load.
                        HomeActivity.fontMaps.put(newFontBean.getIcon().substring(0, newFontBean.getIcon().lastIndexOf(".")), newFontBean.getSample());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads only when the map is empty. A failure inside loadBeanList is outside the try and
     * reaches the caller.
     */
    private static void loadLanguages() {
        if (!(HomeActivity.languageMaps.size() == 0)) {
            return;
        }
        List<ShopBean> shopBeans = loadBeanList(AppState.useLocalJsonOnly ? "" : AppState.getStorageDir().toString() + "/json/shop_language.json",
                "json/shop/shop_language.json", 1);
        try {
            // Replaces the map object rather than filling it, so code holding the old map
            // reference does not see the new entries. A duplicate key keeps the last bean.
            HomeActivity.languageMaps = new HashMap<>();
            for (ShopBean shopBean : shopBeans) {
                LanguageBean languageBean = (LanguageBean) shopBean;
                HomeActivity.languageMaps.put(languageBean.getKey(), languageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronised on the class so two reloads cannot interleave their clears and fills. Clearing
     * first lets the empty-size guards in the loaders pass. Local mode loads backgrounds from
     * shop_bg and skips home and frames. Online mode first seeds the sticker preferences.
     */
    public static synchronized void reloadOnlineResources() {
        HomeActivity.allList.clear();
        HomeActivity.homeList.clear();
        HomeActivity.languageMaps.clear();
        HomeActivity.stickerList.clear();
        HomeActivity.bgList.clear();
        HomeActivity.fontList.clear();
        HomeActivity.frameList.clear();
        HomeActivity.brushStickerList.clear();

        DebugLog.log("初始化在线");
        if (AppState.useLocalJsonOnly) {
            loadLanguages();
            loadShopItems();
            loadBackgrounds();
        } else {
            initStickerRefreshFlag();
            loadLanguages();
            loadShopItems();
            loadHomeList();
            loadFrameList();
        }

    }

    /**
     * Seeds the sticker preferences with built-in values on first run only; an existing entry is
     * left as it is.
     */
    private static void initStickerRefreshFlag() {
        if (!PreferenceUtil.contains(AppState.context, "sticker_online_only", "refresh_local")) {
            PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local", AppState.defaultStickerVersion);
            PreferenceUtil.put(AppState.context, "sticker_online_only", "refresh_local_item", AppState.defaultStickerItem);
            AppState.stickerRefreshNeeded = true;
        }
    }

    /**
     * Returns null when loading throws, and also when loadBeanList returns null; callers must
     * handle null.
     */
    public static List<ShopBean> loadThemeItems() {
        try {
            List<ShopBean> items = loadBeanList(AppState.getStorageDir().toString() + "/json/theme_item.json",
                    "json/theme/theme_item.json", 3);
            DebugLog.log("theme " + items);
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks the file system on every call; the marker file alone switches the config address and
     * forces shop downloads.
     */
    public static boolean isTestMode() {
        File testFlag = new File(AppPaths.rootDir + "/exampleapp000000000/testshop.jpg");
        if (testFlag.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * String onlinePath 下载商店地址
     * String localPath 本地商店地址
     */
    public static List<ShopBean> loadBeanList(String onlinePath, String localPath, int type) {
        // The online file wins only when it exists and reads as non-empty text. The asset is read
        // in both branches so the catch blocks can fall back to it. Types 0 and 2 parse
        // NewBannerBean, 1 parses LanguageBean and 3 parses ThemeItemBean. Any other type returns
        // null. A failure while parsing the asset inside a catch propagates to the caller.
        DebugLog.log("online ");
        String onlineJson = "";
        String localJson = "";
        // An existing but empty online file leaves onlineJson empty, so the asset is used.
        if (new File(onlinePath).exists()) {
            onlineJson = readFileText(onlinePath);
            localJson = readAssetFile(localPath);
        } else {
            localJson = readAssetFile(localPath);
        }
        //判断读取哪一个json文件
        if (type == 0) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    DebugLog.log("商店 在线Json Item");
                    return (List<ShopBean>) AppState.fromJson(onlineJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                } else {
                    DebugLog.log("商店 本地Json Item");
                    return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                }

            } catch (Exception e) {
                // A parse failure of either text retries with the asset text.
                DebugLog.log("Json 失败");
                return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<NewBannerBean>>() {
                }.getType());
            }

        } else if (type == 1) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppState.fromJson(onlineJson, new TypeToken<List<LanguageBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<LanguageBean>>() {
                    }.getType());
                }

            } catch (Exception e) {
                return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<LanguageBean>>() {
                }.getType());
            }

        } else if (type == 2) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppState.fromJson(onlineJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                DebugLog.log("Json 失败");
                return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<NewBannerBean>>() {
                }.getType());
            }
        } else if (type == 3) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List<ShopBean>) AppState.fromJson(onlineJson, new TypeToken<List<ThemeItemBean>>() {
                    }.getType());
                } else {
                    return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<ThemeItemBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                DebugLog.log("Json 失败");
                return (List<ShopBean>) AppState.fromJson(localJson, new TypeToken<List<ThemeItemBean>>() {
                }.getType());
            }
        }
        return null;
    }

    /**
     * Lines are joined without separators. A missing asset is caught and logged, so the result is
     * whatever was read, an empty string if nothing was.
     */
    public static String readAssetFile(String fileName) {

        StringBuilder Result = new StringBuilder();
        try {
            AssetManager am = AppState.context.getAssets();
            // try-with-resources closes the reader and the asset stream on every path.
            try (BufferedReader bis = new BufferedReader(new InputStreamReader(am.open(fileName), "UTF-8"))) {
                String line;
                while ((line = bis.readLine()) != null) {
                    Result.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.toString();
    }

    /**
     * Reads character by character with UTF-8 decoding and keeps line breaks. An IOException,
     * including a missing file, is logged, and the text read so far is returned.
     */
    public static String readFileText(String file) {
        StringBuffer strb = new StringBuffer();
        InputStreamReader inputStreamReader = null;
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fs, "UTF-8");
            BufferedReader br = new BufferedReader(inputStreamReader);
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = br.read()) > -1) {
                strb.append((char) read);
            }
            br.close();
            inputStreamReader.close();
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strb.toString();
    }
}
