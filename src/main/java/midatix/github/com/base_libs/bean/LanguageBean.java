/*
 * Carries one localisable text entry: a key plus one string per supported language, filled through
 * setters and Serializable so it can be stored or passed in serialized form. getItemName picks
 * which string to show by testing HomeActivity.info against a fixed sequence of language values
 * held as statics on HomeActivity, and takes the first value that starts with info. When only the
 * "zh" test matches, it reads the device locale from AppState.context to choose between the cn and
 * hk strings. Every other unmatched case, including a null info, falls back to en.
 */
package midatix.github.com.base_libs.bean;

import android.os.Build;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import java.io.Serializable;
import java.util.Locale;

public class LanguageBean extends ShopBean implements Serializable {
    /**
     * Lookup key of the entry, kept apart from the display strings; getItemName never returns it.
     */
    private String key;
    /**
     * Per-language display text. A field name does not always match the HomeActivity value that
     * selects it in getItemName: hk is chosen by twvalue, da by dkvalue and id by inIDvalue.
     */
    private String en;
    private String ar;
    private String az;
    private String bg;
    private String cn;
    private String hk;
    private String hr;
    private String cz;
    private String da;
    private String nl;
    private String fr;
    private String de;
    private String gr;
    /**
     * in and id are separate fields chosen by different values (invalue and inIDvalue), so setting
     * one does not fill the other.
     */
    private String in;
    private String hu;
    private String id;
    private String it;
    private String jp;
    private String kr;
    private String my;
    private String ir;
    private String pl;
    private String pt;
    private String ro;
    private String ru;
    private String rs;
    private String sk;
    private String es;
    private String se;
    private String th;
    private String tr;

    /**
     * These accessors return the stored string for one language whatever the current locale is;
     * only getItemName applies the selection.
     */
    public String getAr() {
        return ar;
    }

    public String getAz() {
        return az;
    }

    public String getBg() {
        return bg;
    }

    public String getCn() {
        return cn;
    }

    public String getCz() {
        return cz;
    }

    public String getDA() {
        return da;
    }

    public String getDe() {
        return de;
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

    public String getGr() {
        return gr;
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

    public String getId() {
        return id;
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
     * Returns null when the chosen language's field was never set, with no fallback to en in that
     * case. Branch order matters: the test is value.startsWith(info), so info must be a prefix of
     * the value, and when it is a prefix of several values the earliest branch wins.
     */
    public String getItemName() {
        // A null info would make startsWith throw NullPointerException, so it is handled first by
        // returning English.
        if (HomeActivity.info == null) {
            return en;
        } else if (HomeActivity.envalue.startsWith(HomeActivity.info)) {//英语
            return en;
        } else if (HomeActivity.arvalue.startsWith(HomeActivity.info)) {//阿拉伯语
            return ar;
        } else if (HomeActivity.azvalue.startsWith(HomeActivity.info)) {//阿塞拜疆语
            return az;
        } else if (HomeActivity.bgvalue.startsWith(HomeActivity.info)) {//保加利亚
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

            // AppState.context has to be set before this branch runs, because both paths below
            // dereference it.
            Locale locale;
            // From API 24 (N) the configuration holds a locale list whose first entry is the
            // primary locale; older releases expose a single locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = AppState.context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = AppState.context.getResources().getConfiguration().locale;
            }
            // Language and country are joined with no separator. Chinese in China gives "zhCN" and
            // returns cn, while "zhTW", "zhHK" or any other combination returns hk.
            String language = (locale.getLanguage() + locale.getCountry());

            if (language.contains("zhCN")) {
                return cn;
            } else {
                return hk;
            }
        } else {
            // Any info that matched none of the listed values gets English.
            return en;
        }

    }


    public String getJp() {
        return jp;
    }

    public String getKey() {
        return key;
    }

    public String getKr() {
        return kr;
    }

    public String getMy() {
        return my;
    }

    public String getNl() {
        return nl;
    }

    public String getPl() {
        return pl;
    }

    public String getPt() {
        return pt;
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

    public String getSe() {
        return se;
    }

    public String getSk() {
        return sk;
    }

    public String getTh() {
        return th;
    }

    public String getTr() {
        return tr;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setAz(String az) {
        this.az = az;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public void setDA(String da) {
        this.da = da;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setGr(String gr) {
        this.gr = gr;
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

    public void setId(String id) {
        this.id = id;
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public void setPt(String pt) {
        this.pt = pt;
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

    public void setSe(String se) {
        this.se = se;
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

    @Override
    public String toString() {
        // cn is printed under the label "ch" and da under "dk", so the labels in log output differ
        // from the field and accessor names.
        return "LanguageBean{" +
                "key='" + key + '\'' +
                ", en='" + en + '\'' +
                ", ar='" + ar + '\'' +
                ", az='" + az + '\'' +
                ", bg='" + bg + '\'' +
                ", ch='" + cn + '\'' +
                ", hk='" + hk + '\'' +
                ", hr='" + hr + '\'' +
                ", cz='" + cz + '\'' +
                ", dk='" + da + '\'' +
                ", nl='" + nl + '\'' +
                ", fr='" + fr + '\'' +
                ", de='" + de + '\'' +
                ", gr='" + gr + '\'' +
                ", in='" + in + '\'' +
                ", hu='" + hu + '\'' +
                ", id='" + id + '\'' +
                ", it='" + it + '\'' +
                ", jp='" + jp + '\'' +
                ", kr='" + kr + '\'' +
                ", my='" + my + '\'' +
                ", ir='" + ir + '\'' +
                ", pl='" + pl + '\'' +
                ", pt='" + pt + '\'' +
                ", ro='" + ro + '\'' +
                ", ru='" + ru + '\'' +
                ", rs='" + rs + '\'' +
                ", sk='" + sk + '\'' +
                ", es='" + es + '\'' +
                ", se='" + se + '\'' +
                ", th='" + th + '\'' +
                ", tr='" + tr + '\'' +
                '}';
    }
}
