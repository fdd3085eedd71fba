/*
 * Resolves a string key to an ad unit id string taken from one of ten key-to-id tables, choosing
 * the table by the variant number given to init. init creates the one shared instance only on its
 * first call, and getInstance returns null until then, so init must run before any lookup.
 * getAdUnitId switches on the stored variant, calls the matching build method, which fills its
 * table on first use and caches it in a field, and then reads the key from that table. Only the
 * table for the instance's variant is ever built, since variant is set once in the constructor and
 * never reassigned. A key missing from that table yields null.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>广告配置
 */
public class AdConfig {
    /**
     * Public, static and not final, so any class can change it at run time; it starts as false.
     */
    public static boolean useTestAds;
    /**
     * These five strings are public, static and reassignable, and none of the variant tables below
     * holds any of them.
     */
    public static String testAdUnit1 = "ca-app-pub-3940256099942544/9214589741";
    public static String testAdUnit2 = "ca-app-pub-3940256099942544/1033173712";
    public static String testAdUnit3 = "ca-app-pub-3940256099942544/5224354917";
    public static String testAdUnit4 = "ca-app-pub-3940256099942544/5354046379";
    public static String testAdUnit5 = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Null until the first init call, then fixed for the life of the class.
     */
    private static AdConfig instance;
    /**
     * Chosen once through init; getAdUnitId switches on it for every lookup, so it decides which
     * single table this instance ever uses.
     */
    private int variant;

    /**
     * Each table field stays null until its build method first runs, and each belongs to exactly
     * one variant case in getAdUnitId.
     */
    private HashMap<String, String> primaryAdUnits;
    private HashMap<String, String> secondaryAdUnits;
    private HashMap<String, String> quickLiteAdUnits;
    private HashMap<String, String> otherAdUnits;
    private HashMap<String, String> backSaveAdUnits;
    private HashMap<String, String> musicAdUnits;
    private HashMap<String, String> themeAdUnits;
    private HashMap<String, String> watermarkAdUnits;
    private HashMap<String, String> cutoutAdUnits;
    private HashMap<String, String> openAdUnits;

    private AdConfig(int variant) {
        this.variant = variant;
    }

    /**
     * Only the first call has any effect; a later call such as init(2) after init(7) is ignored,
     * and lookups keep using variant 7.
     */
    public static void init(int variant) {
        if (instance == null) {
            instance = new AdConfig(variant);
        }
    }

    /**
     * Returns null before init, so calling getAdUnitId on the result would throw
     * NullPointerException.
     */
    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Variant 2 table with 17 keys; it is built on the first call only, and every later call
     * returns the same cached HashMap object rather than a new copy.
     */
    private Map buildPrimaryAdUnits() {
        if (primaryAdUnits == null) {
            primaryAdUnits = new HashMap<>();
            primaryAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            primaryAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("Enter", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("BackAndSave_Diy", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("BackAndSave_OnePic", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("BackAndSave_Magic", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("NativeBanner_Onepic", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("RewardWatermark", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("RewardSticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("RewardBg", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            primaryAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return primaryAdUnits;
    }


    /**
     * Variant 7 table, the smallest, with only Appkey and BackAndSave; for example
     * getAdUnitId("Gift") under variant 7 returns null because that key is absent here.
     */
    private Map buildBackSaveAdUnits() {
        if (backSaveAdUnits == null) {
            backSaveAdUnits = new HashMap<>();
            backSaveAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            backSaveAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return backSaveAdUnits;
    }

    /**
     * Variant 302 table with 20 keys; unlike the variant 2 table it has NativeHome, AdaptiveHome,
     * ThemeReward, BackAndSave_Other and NativeBanner_Other, and it lacks RewardWatermark.
     */
    private Map buildSecondaryAdUnits() {
        if (secondaryAdUnits == null) {
            secondaryAdUnits = new HashMap<>();
            secondaryAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            secondaryAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("NativeHome", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("AdaptiveHome", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("ThemeReward", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("Enter", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("BackAndSave_Diy", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("BackAndSave_OnePic", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("BackAndSave_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("NativeBanner_Onepic", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("NativeBanner_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("RewardSticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("RewardBg", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            secondaryAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return secondaryAdUnits;
    }

    /**
     * Variant 901 table with 11 keys; it is the only table holding Reward_TextToSpeech, and it
     * shares Reward_Music only with the variant 802 table.
     */
    private Map buildMusicAdUnits() {
        if (musicAdUnits == null) {
            musicAdUnits = new HashMap<>();
            musicAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            musicAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("Reward_Music", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("Reward_TextToSpeech", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("RewardSticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("RewardWatermark", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            musicAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return musicAdUnits;
    }

    /**
     * Variant 802 table with 12 keys.
     */
    private Map buildThemeAdUnits() {
        if (themeAdUnits == null) {
            themeAdUnits = new HashMap<>();
            themeAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            themeAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // The key is spelled "Rewar_ThemeTemplate", and a lookup only finds this entry when
            // the caller passes that exact spelling, because HashMap matching is exact.
            themeAdUnits.put("Rewar_ThemeTemplate", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("Reward_Music", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("RewardWatermark", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            themeAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        }
        return themeAdUnits;
    }


    /**
     * Variant 801 table with 10 keys.
     */
    private Map buildWatermarkAdUnits() {
        if (watermarkAdUnits == null) {
            watermarkAdUnits = new HashMap<>();
            watermarkAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            watermarkAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("RewardWatermark", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            watermarkAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        }
        return watermarkAdUnits;
    }


    /**
     * Variant 6 table with 9 keys; it has no RewardSticker or RewardBg, so those lookups return
     * null under variant 6.
     */
    private Map buildOtherAdUnits() {
        if (otherAdUnits == null) {
            otherAdUnits = new HashMap<>();
            otherAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            otherAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            otherAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        }
        return otherAdUnits;
    }


    /**
     * Variant 501 table with 13 keys, the same key set as the variant 502 table below.
     */
    private Map buildCutoutAdUnits() {
        if (cutoutAdUnits == null) {
            cutoutAdUnits = new HashMap<>();
            cutoutAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            cutoutAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("RewardSticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("RewardBg", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("RewardCutout", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            cutoutAdUnits.put("OpenAd", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return cutoutAdUnits;
    }



    /**
     * Variant 502 table with 13 keys, the same key set as the variant 501 table.
     */
    private Map buildOpenAdUnits() {
        if (openAdUnits == null) {
            openAdUnits = new HashMap<>();
            openAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            openAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("NativeBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("AdaptiveBanner", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("BackAndSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("AdaptiveSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("NativeSave", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("RewardSticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("RewardBg", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("RewardCutout", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            openAdUnits.put("OpenAd", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return openAdUnits;
    }

    /**
     * Variant 1 table with 10 keys; it is the only table without BackAndSave, and its back entries
     * are split into QuickLite_Back_Collage, QuickLite_Back_Onepic and QuickLite_Back_Multi.
     */
    private Map buildQuickLiteAdUnits() {
        if (quickLiteAdUnits == null) {
            quickLiteAdUnits = new HashMap<>();
            quickLiteAdUnits.put("Appkey", "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            quickLiteAdUnits.put("Gift", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("RewardSticker", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("RewardBg", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("Reward_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("Reward_Insert_Other", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("QuickLite_Save", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("QuickLite_Back_Collage", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("QuickLite_Back_Onepic", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            quickLiteAdUnits.put("QuickLite_Back_Multi", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return quickLiteAdUnits;
    }

    /**
     * Gets its result in two steps: the variant picks and, if needed, builds one table, then the
     * key is read from it. For example, with variant 302 and key "NativeHome" it builds or reuses
     * the secondary table and returns its entry. With variant 2 and the same key it returns null,
     * since that table has no such key.
     */
    public String getAdUnitId(String key) {
        // an unknown variant leaves the map null
        Map adUnitMap = null;
        // The ten handled values are 1, 2, 6, 7, 302, 501, 502, 801, 802 and 901; any other value
        // falls through with no default branch.
        switch (variant) {
            case 1:
                adUnitMap = buildQuickLiteAdUnits();
                break;
            case 2:
                adUnitMap = buildPrimaryAdUnits();
                break;
            case 6:
                adUnitMap = buildOtherAdUnits();
                break;
            case 7:
                adUnitMap = buildBackSaveAdUnits();
                break;
            case 302:
                adUnitMap = buildSecondaryAdUnits();
                break;
            case 901:
                adUnitMap = buildMusicAdUnits();
                break;
            case 501:
                adUnitMap = buildCutoutAdUnits();
                break;
            case 502:
                adUnitMap = buildOpenAdUnits();
                break;
            case 801:
                adUnitMap = buildWatermarkAdUnits();
                break;
            case 802:
                adUnitMap = buildThemeAdUnits();
                break;

        }
        // When no case matched, adUnitMap is null and this call throws NullPointerException. The
        // raw Map makes the String cast unchecked, but every table is filled only with String
        // values.
        return (String) adUnitMap.get(key);
    }

}
