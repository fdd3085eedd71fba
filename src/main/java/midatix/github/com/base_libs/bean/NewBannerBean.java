/*
 * Holds one shop resource item (sticker, brush sticker, background, pattern, font or frame): its
 * purchase, ad and display flags, its asset paths and its name in many languages. initLanguage
 * copies localized names from a map, and getItemName later picks one of them by matching
 * HomeActivity.info against HomeActivity's per-language values. initBanner builds banner paths
 * from the event string plus the icon and banner fields, then calls initLayoutBanner, which builds
 * the icon and resource paths from group. Both path builders and initLanguage call equals on group
 * or event, so group, icon and banner should be set before they run.
 */
package midatix.github.com.base_libs.bean;

import android.os.Build;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import lib.base.common.core.service.storage.AppPaths;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewBannerBean extends ShopBean implements Serializable {

    /**
     * Relative folder prefix for background banners; initBanner appends icon and the banner suffix
     * to it. It is static but not final, so any reassignment would affect every instance.
     */
    private static String BgBigBanner = "fotocollage/bg/big_banner/";
    /**
     * Relative folder prefix for sticker and pattern banners; initBanner appends the raw banner
     * value to it with no suffix.
     */
    private static String BannerOnline = "shopping/banner/";

    /**
     * Group and event keys compared with equals in initBanner, initLanguage and initLayoutBanner;
     * the data's group or event strings must match these exactly, case included.
     */
    public static final String Sticker = "sticker";
    public static final String BrushSticker = "brush_sticker";
    public static final String Frame = "frame";
    public static final String Font = "font";
    public static final String Pattern = "pattern";
    public static final String Background = "bg";

    /**
     * Derived by initLayoutBanner from group and icon; it stays null for fonts, for unknown
     * groups, or if initLayoutBanner never ran.
     */
    private String layoutBannerOnline;
    /**
     * Derived by initBanner from the event; it stays null for frames and brush stickers, which
     * initBanner does not handle.
     */
    private String bannerOnline;
    private String newBannerOnline;
    private String downPath;
    /**
     * Resource path set by initLayoutBanner for sticker, brush sticker, background and pattern
     * groups only.
     */
    private String resPath;

    private String type;
    private boolean ad;
    private boolean pro;
    private int number;
    private String size;
    private String color = "#ffffff";
    private String icon;
    /**
     * Starts empty rather than null, so getItemName's fallback returns an empty name when no
     * language data was loaded; initLanguage may still overwrite it with null.
     */
    private String en = "";
    private int column = 4;//每排多少个图
    private boolean isLocal;//是否本地
    private String banner;
    private String backColor = "#000000";
    private int bgIcon;
    /**
     * Defaults to the shared icon suffix; nothing in this class reads it except toString.
     */
    private String imgType = AppPaths.ICON_SUFFIX;
    private boolean bgCollage = true;//是否是bg里的拼图选项
    private List<NewFrameItemBean> frameBeans;
    /**
     * Read by getItemName as the name for the inIDvalue language, and overwritten by initLanguage
     * with the language bean's id value.
     */
    private String id;
    private String cn;
    private String hk;
    private String de;
    private String kr;
    private String ru;
    private String fr;
    private String ar;
    private String az;
    private String bg;
    private String da;
    private String cz;
    private String hr;
    private String nl;
    private String gr;
    private String in;
    private String hu;
    private String it;
    private String jp;
    private String my;
    private String ir;
    private String pl;
    private String pt;
    private String ro;
    private String rs;
    private String sk;
    private String es;
    private String se;
    private String th;
    private String tr;
    private String group;
    private String sample;
    private String beans;
    private boolean buy;
    private boolean cover;
    /**
     * Starts false and can only be switched on, through setNoBanner; no setter turns it back off.
     */
    private boolean noBanner = false;
    private String effect;

    private boolean show;
    private String price;

    private String adKey;
    private String buyKey;
    /**
     * Defaults to true, so an item counts as online until setOnline(false) is called.
     */
    private boolean online = true;

    private boolean fakepro;


    public String getAdKey() {
        return adKey;
    }

    public String getAr() {
        return ar;
    }

    public String getAz() {
        return az;
    }

    public String getBackColor() {
        return backColor;
    }

    /**
     * Returns the constant key "bg", not the bg language field; use getBg for the localized name.
     */
    public String getBackground() {
        return Background;
    }

    public String getBanner() {
        return banner;
    }

    public String getBannerOnline() {
        return bannerOnline;
    }

    public String getBeans() {
        return beans;
    }

    public String getBg() {
        return bg;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    /**
     * Builds the brush effect path from icon; a null icon gives the literal text "null" in the
     * path through string concatenation.
     */
    public String getBrushEffect() {
        return "shopping/bg_sticker_2/" + icon + AppPaths.BANNER_SUFFIX;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public String getCn() {
        return cn;
    }

    public String getColor() {
        return color;
    }

    public int getColumn() {
        return column;
    }

    public String getCz() {
        return cz;
    }

    public String getDe() {
        return de;
    }

    /**
     * Returns the da field; the getter name differs from the field and from the setter setDa.
     */
    public String getDk() {
        return da;
    }

    public String getDownPath() {
        return downPath;
    }

    public String getEffect() {
        return effect;
    }

    public String getEn() {
        return en;
    }

    public String getEs() {
        return es;
    }

    public String getFr() {
        return fr;
    }

    public List<NewFrameItemBean> getFrameBeans() {
        return frameBeans;
    }

    public String getGr() {
        return gr;
    }

    public String getGroup() {
        return group;
    }

    public String getHk() {
        return hk;
    }

    public String getHr() {
        return hr;
    }

    public String getHu() {
        return hu;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImgType() {
        return imgType;
    }

    public String getIn() {
        return in;
    }

    public String getIr() {
        return ir;
    }

    public String getIt() {
        return it;
    }

    /**
     * Returns the name for the current UI language by checking, in the order written, whether each
     * HomeActivity language value starts with HomeActivity.info; the first match wins, so its
     * field is returned even when that field is null, with no fallback to en. A null info, or no
     * match at all, returns en.
     */
    public String getItemName() {
        // Checked first because every later branch passes info to startsWith, which would throw on
        // null.
        if (HomeActivity.info == null) {
            return en;
        } else if (HomeActivity.envalue.startsWith(HomeActivity.info)) {
            return en;
        } else if (HomeActivity.arvalue.startsWith(HomeActivity.info)) {
            return ar;
        } else if (HomeActivity.azvalue.startsWith(HomeActivity.info)) {
            return az;
        } else if (HomeActivity.bgvalue.startsWith(HomeActivity.info)) {
            return bg;
        } else if (HomeActivity.cnvalue.startsWith(HomeActivity.info)) {
            return cn;
        } else if (HomeActivity.twvalue.startsWith(HomeActivity.info)) {
            return hk;
        } else if (HomeActivity.hrvalue.startsWith(HomeActivity.info)) {
            return hr;
        } else if (HomeActivity.czvalue.startsWith(HomeActivity.info)) {
            return cz;
        } else if (HomeActivity.dkvalue.startsWith(HomeActivity.info)) {
            return da;
        } else if (HomeActivity.nlvalue.startsWith(HomeActivity.info)) {
            return nl;
        } else if (HomeActivity.frvalue.startsWith(HomeActivity.info)) {
            return fr;
        } else if (HomeActivity.devalue.startsWith(HomeActivity.info)) {
            return de;
        } else if (HomeActivity.grvalue.startsWith(HomeActivity.info)) {
            return gr;
        } else if (HomeActivity.invalue.startsWith(HomeActivity.info)) {
            return in;
        } else if (HomeActivity.huvalue.startsWith(HomeActivity.info)) {
            return hu;
        } else if (HomeActivity.inIDvalue.startsWith(HomeActivity.info)) {
            // This branch returns the id field, which initLanguage fills from the language bean's
            // id value.
            return id;
        } else if (HomeActivity.itvalue.startsWith(HomeActivity.info)) {
            return it;
        } else if (HomeActivity.jpvalue.startsWith(HomeActivity.info)) {
            return jp;
        } else if (HomeActivity.krvalue.startsWith(HomeActivity.info)) {
            return kr;
        } else if (HomeActivity.myvalue.startsWith(HomeActivity.info)) {
            return my;
        } else if (HomeActivity.irvalue.startsWith(HomeActivity.info)) {
            return ir;
        } else if (HomeActivity.plvalue.startsWith(HomeActivity.info)) {
            return pl;
        } else if (HomeActivity.ptvalue.startsWith(HomeActivity.info)) {
            return pt;
        } else if (HomeActivity.rovalue.startsWith(HomeActivity.info)) {
            return ro;
        } else if (HomeActivity.ruvalue.startsWith(HomeActivity.info)) {
            return ru;
        } else if (HomeActivity.rsvalue.startsWith(HomeActivity.info)) {
            return rs;
        } else if (HomeActivity.skvalue.startsWith(HomeActivity.info)) {
            return sk;
        } else if (HomeActivity.esvalue.startsWith(HomeActivity.info)) {
            return es;
        } else if (HomeActivity.sevalue.startsWith(HomeActivity.info)) {
            return se;
        } else if (HomeActivity.thvalue.startsWith(HomeActivity.info)) {
            return th;
        } else if (HomeActivity.trvalue.startsWith(HomeActivity.info)) {
            return tr;
        } else if ("zh".startsWith(HomeActivity.info)) {
            Locale current;
            // API 24 and up read the first entry of the locale list; older versions fall back to
            // the single locale field of the configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                current = AppState.context.getResources().getConfiguration().getLocales().get(0);
            } else {
                current = AppState.context.getResources().getConfiguration().locale;
            }
            // Concatenates language and country codes, for example "zh" and "CN" give "zhCN",
            // which returns cn, while "zh" and "TW" give "zhTW", which returns hk.
            String country = current.getLanguage() + current.getCountry();
            if (country.contains("zhCN")) {
                return cn;
            } else {
                return hk;
            }
        } else {
            return en;
        }
    }

    public String getJp() {
        return jp;
    }

    public String getKr() {
        return kr;
    }

    public String getLayoutBannerOnline() {
        return layoutBannerOnline;
    }

    public String getMy() {
        return my;
    }

    public String getNewBannerOnline() {
        return newBannerOnline;
    }

    public String getNl() {
        return nl;
    }

    public boolean getNoBanner() {
        return noBanner;
    }

    public int getNumber() {
        return number;
    }

    public String getPl() {
        return pl;
    }

    public String getPrice() {
        return price;
    }

    public String getPt() {
        return pt;
    }

    public String getResPath() {
        return resPath;
    }

    public String getRo() {
        return ro;
    }

    public String getRs() {
        return rs;
    }

    public String getRu() {
        return ru;
    }

    public String getSample() {
        return sample;
    }

    /**
     * Prefixes sample with a fixed folder; like getBrushEffect, a null sample yields "null" in the
     * path.
     */
    public String getSamplePath() {
        return "shopping/sticker_bg_2/" + sample;
    }

    public String getSe() {
        return se;
    }

    public String getSize() {
        return size;
    }

    public String getSk() {
        return sk;
    }

    public String getSticker() {
        return Sticker;
    }

    public String getTh() {
        return th;
    }

    public String getTr() {
        return tr;
    }

    public String getType() {
        return type;
    }

    /**
     * Fills bannerOnline and newBannerOnline for the given event, then always refreshes the layout
     * paths through initLayoutBanner. event must not be null because equals is called on it.
     */
    public void initBanner(String event) {
        // Restores the default colors when the data left them empty, so callers parsing color or
        // backColor get a value.
        if (TextUtils.isEmpty(color)) {
            color = "#ffffff";
        }
        if (TextUtils.isEmpty(backColor)) {
            backColor = "#000000";
        }
        // Sticker and pattern banners use the raw banner value, which is expected to carry its own
        // extension, while background banners are built from icon with the banner suffix.
        if (event.equals(Sticker)) {
            setBannerOnline(BannerOnline + banner);
            setNewBannerOnline("/sticker_2/sticker_banner/" + icon + AppPaths.BANNER_SUFFIX);
        } else if (event.equals(Background)) {
            // For example, with icon "7" this sets bannerOnline to "fotocollage/bg/big_banner/7"
            // followed by the banner suffix.
            setBannerOnline(BgBigBanner + icon + AppPaths.BANNER_SUFFIX);
            DebugLog.log("首页Banner " + BgBigBanner + icon + AppPaths.BANNER_SUFFIX);
            setNewBannerOnline("/fotocollage/bg/banner/" + icon + AppPaths.BANNER_SUFFIX);
        } else if (event.equals(Pattern)) {
            setBannerOnline(BannerOnline + banner);
            setNewBannerOnline("pattern/pattern_banner/" + icon + AppPaths.BANNER_SUFFIX);
        } else if (event.equals(Font)) {
            setBannerOnline("font/banner/" + banner);
        }
        // Runs for every event, including ones matched by none of the branches above, so the
        // layout paths follow group even when the banners were left unchanged.
        initLayoutBanner();//加载用来选择的小图
    }

    /**
     * Copies every localized name from the map entry for this item, overwriting each field even
     * with null; if no entry exists, all names, including en, keep their current values.
     */
    public void initLanguage(Map<String, LanguageBean> map) {
        //根据后台给的参数去匹配资源语言相对应的关键字
        String key = icon;
        // Background items are keyed as group plus underscore plus icon, for example "bg_12";
        // other groups use the bare icon. group must not be null.
        if (group.equals(Background)) {
            key = group + "_" + icon;
        }
        LanguageBean bean = map.get(key);
        if (bean == null)
            return;
        en = bean.getEn();
        ar = bean.getAr();
        az = bean.getAz();
        bg = bean.getBg();
        cn = bean.getCn();
        hk = bean.getHk();
        hr = bean.getHr();
        cz = bean.getCz();
        // The language bean's DA value fills the da field, which getDk returns.
        da = bean.getDA();
        nl = bean.getNl();
        fr = bean.getFr();
        de = bean.getDe();
        gr = bean.getGr();
        in = bean.getIn();
        hu = bean.getHu();
        // Overwrites id with the language bean's value, the same field getItemName returns for
        // inIDvalue.
        id = bean.getId();
        it = bean.getIt();
        jp = bean.getJp();
        kr = bean.getKr();
        my = bean.getMy();
        ir = bean.getIr();
        pl = bean.getPl();
        pt = bean.getPt();
        ro = bean.getRo();
        ru = bean.getRu();
        rs = bean.getRs();
        sk = bean.getSk();
        es = bean.getEs();
        se = bean.getSe();
        th = bean.getTh();
        tr = bean.getTr();
    }

    /**
     * Sets layoutBannerOnline and resPath from group and icon. Sticker and brush sticker share the
     * same folders, fonts set nothing, frames set only the icon path, and any other group leaves
     * both fields untouched. group must not be null.
     */
    public void initLayoutBanner() {
        if (group.equals(Sticker) || group.equals(BrushSticker)) {
            layoutBannerOnline = "/sticker_2/sticker_icon/" + icon + AppPaths.ICON_SUFFIX;
            resPath = "/sticker_2/sticker_resource/" + icon + AppPaths.RESOURCE_SUFFIX;
        } else if (group.equals(Background)) {
            layoutBannerOnline = "/fotocollage/bg/icon/" + icon + AppPaths.ICON_SUFFIX;
            resPath = "/fotocollage/bg/resource/" + icon + AppPaths.RESOURCE_SUFFIX;
        } else if (group.equals(Pattern)) {
            // Pattern icons add a "pattern_" prefix to the icon value; the resource path has no
            // such prefix.
            layoutBannerOnline = "pattern/pattern_icon/pattern_" + icon + AppPaths.ICON_SUFFIX;
            resPath = "/pattern/" + icon + AppPaths.RESOURCE_SUFFIX;
        } else if (group.equals(Font)) {
            //字体
        } else if (group.equals(Frame)) {
            // No resPath is set for frames, so it keeps any earlier value.
            layoutBannerOnline = "newFramer_2/frame_icon/" + icon + AppPaths.ICON_SUFFIX;
        }
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isBgCollage() {
        return bgCollage;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isCover() {
        return cover;
    }

    public boolean isFakepro() {
        return fakepro;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isShow() {
        return show;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setAz(String az) {
        this.az = az;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setBanner(String banner) {
        // Logs every banner value as it is assigned.
        DebugLog.log("json1:" + banner);
        this.banner = banner;
    }

    public void setBannerOnline(String bannerOnline) {
        this.bannerOnline = bannerOnline;
    }

    public void setBeans(String beans) {
        this.beans = beans;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setBgCollage(boolean bgCollage) {
        this.bgCollage = bgCollage;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFakepro(boolean fakepro) {
        this.fakepro = fakepro;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setFrameBeans(List<NewFrameItemBean> frameBeans) {
        this.frameBeans = frameBeans;
    }

    public void setGr(String gr) {
        this.gr = gr;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHk(String hk) {
        this.hk = hk;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public void setHu(String hu) {
        this.hu = hu;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public void setIr(String ir) {
        this.ir = ir;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public void setLayoutBannerOnline(String layoutBannerOnline) {
        this.layoutBannerOnline = layoutBannerOnline;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public void setNewBannerOnline(String newBannerOnline) {
        this.newBannerOnline = newBannerOnline;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    /**
     * Takes no argument: it can only set noBanner to true.
     */
    public void setNoBanner() {
        this.noBanner = true;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists only some fields; paths, language names, price and purchase keys are left out.
     */
    @Override
    public String toString() {
        String bean = "NewBannerBean{" +
                "group='" + group + '\'' +
                ", type='" + type + '\'' +
                ", ad=" + ad +
                ", pro=" + pro +
                ", number=" + number +
                ", size='" + size + '\'' +
                ", color='" + color + '\'' +
                ", icon='" + icon + '\'' +
                ", en='" + en + '\'' +
                ", column=" + column +
                ", isLocal=" + isLocal +
                ", banner='" + banner + '\'' +
                ", bgIcon=" + bgIcon +
                ", imgType='" + imgType + '\'' +
                ", beans=" + beans +
                '}';
        return bean;
    }
}
