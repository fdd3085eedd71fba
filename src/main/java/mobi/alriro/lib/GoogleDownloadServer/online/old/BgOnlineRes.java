/*
 * Resolves a background category name and a number to a remote image URL through twelve lookup
 * tables, one per category. getOnline compares the category with each known name, runs the
 * matching init method to fill that category's map, then reads the map with a key built from the
 * category and the number. Each map belongs to the instance and starts empty. Every request for a
 * category refills its map with the same keys and values, so the map's size does not grow. Callers
 * need no set call order, because getOnline fills a map itself just before it reads it.
 */
package mobi.alriro.lib.GoogleDownloadServer.online.old;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a background category name and a number to the remote image URL for that background. Every
 * category shown here starts at number 7, so any number below 7 has no entry and yields null.
 */
public class BgOnlineRes {



    /**
     * One HashMap per category, keyed by the category name joined to the number, such as "kimo7",
     * with the download URL string as the value. These are instance fields with no access
     * modifier. Each BgOnlineRes object therefore holds its own maps, and classes in the same
     * package can reach the maps directly. Each map stays empty until its init method runs.
     */
    Map<String ,String > kimoMap = new HashMap<>();
    Map<String ,String > autumnMap = new HashMap<>();
    Map<String ,String > dessertMap = new HashMap<>();
    Map<String ,String > emojiMap = new HashMap<>();
    Map<String ,String > halloweenMap = new HashMap<>();
    Map<String ,String > triangleMap = new HashMap<>();
    Map<String ,String > xmasMap = new HashMap<>();
    Map<String ,String > yellowMap = new HashMap<>();
    /**
     * The category literal for this map is "makeups", ending in s. getOnline matches names exactly
     * and case-sensitively, so "makeup" or "Makeups" reaches no branch and yields null.
     */
    Map<String ,String > makeupsMap = new HashMap<>();
    Map<String ,String > rippleMap = new HashMap<>();
    Map<String ,String > cartoonMap = new HashMap<>();
    /**
     * Keys here use the single word "lovegreen" with no space or hyphen, the same spelling
     * getOnline tests. A caller passing "love green" or "love-green" therefore gets null.
     */
    Map<String ,String > lovegreenMap = new HashMap<>();


    /**
     * Returns the download URL for background number in the named category. It returns null when
     * category matches no known one, when category is null, or when that category has no entry for
     * number. Callers must therefore handle null for any input.
     */
    public  String getOnline(String category,int number){
        // String.equals compares every character, and case and whitespace both count. "Kimo" or "
        // kimo" matches no branch here or below, so it ends at the final return null.
        if ("kimo".equals(category)){
            // initKimo runs on every kimo request, not only the first. HashMap.put with a key
            // already present replaces the old value, and each repeat writes the same nine key and
            // value pairs. After the first call kimoMap therefore keeps nine entries, and later
            // calls only redo the same puts before the lookup.
            initKimo();
            // The lookup key is the category name followed by the decimal number with no separator
            // or padding. For example, category "kimo" and number 7 give "kimo7", and number 10
            // gives "kimo10".
            // The keys written by each init method must keep this exact form, or the lookup misses
            // and returns null.
            return kimoMap.get(category+number);
        }
        // Trace: getOnline("autumn", 20) fails the kimo test, passes this one, fills autumnMap,
        // builds "autumn20" and returns its URL. getOnline("autumn", 21) builds "autumn21", which
        // initAutumn never writes, so get returns null.
        if ("autumn".equals(category)){
            initAutumn();
            // Inside any branch the category equals a non-null literal. String concatenation
            // therefore never yields a key such as "null7", and the key always starts with the
            // matched category name.
            return autumnMap.get(category+number);
        }
        // Dessert takes numbers 7 through 22. getOnline("dessert", 22) gives the URL for file
        // 22.jpg in the dessert folder, and getOnline("dessert", 23) gives null.
        if ("dessert".equals(category)){
            initDessert();
            return dessertMap.get(category+number);
        }
        // Emoji takes numbers 7 through 16, so 16 is the highest emoji number that returns a URL,
        // and 17 builds "emoji17" and returns null.
        if ("emoji".equals(category)){
            initEmoji();
            return emojiMap.get(category+number);
        }
        // Halloween takes numbers 7 through 20, the same range as autumn. Number 6 builds
        // "halloween6", which is never written, so it returns null like every number below 7.
        if ("halloween".equals(category)){
            initHalloween();
            return halloweenMap.get(category+number);
        }
        // A zero or negative number still builds a key. For example, 0 gives "triangle0" and -3
        // gives "triangle-3", because Java writes a negative int with a leading minus. No init
        // method writes such keys, so the lookup returns null without throwing.
        if ("triangle".equals(category)){
            initTriangle();
            return triangleMap.get(category+number);
        }
        // Cartoon is the only category that answers numbers 25 through 30. Yellow stops at 24 and
        // every other category stops at 22 or lower, so the same number in another category
        // returns null.
        if ("cartoon".equals(category)){
            initCartoon();
            return cartoonMap.get(category+number);
        }

        // Lovegreen shares the range 7 through 15 with kimo and triangle. getOnline("lovegreen",
        // 15) returns a URL, and getOnline("lovegreen", 16) returns null.
        if ("lovegreen".equals(category)){
            initLovegreen();
            return lovegreenMap.get(category+number);
        }

        // The order of these branches does not affect the result. Each compares category with a
        // different literal, so at most one can match.
        if ("makeups".equals(category)){
            // Makeups takes 7 through 21, one number short of dessert and xmas. So
            // getOnline("makeups", 22) returns null while getOnline("dessert", 22) returns a URL.
            initMakeups();
            return makeupsMap.get(category+number);
        }
        // No branch here checks a range; each category's upper bound exists only as the last put
        // in its init method. Extending ripple past 14 therefore needs only more puts in
        // initRipple. A new category needs its own map field, its own init method and its own
        // branch here.
        if ("ripple".equals(category)){
            initRipple();
            return rippleMap.get(category+number);
        }


        // Xmas takes numbers 7 through 22, sixteen entries, the same range as dessert.
        // getOnline("xmas", 22) returns a URL and 23 returns null.
        if ("xmas".equals(category)){
            initXmas();
            return xmasMap.get(category+number);
        }
        // Yellow takes numbers 7 through 24, eighteen entries. Numbers 23 and 24 resolve only here
        // and in cartoon.
        if ("yellow".equals(category)){
            initYellow();
            return yellowMap.get(category+number);
        }
        // Reached for a null category, an empty category or any name not listed above. Because the
        // comparisons are written as "literal".equals(category), a null category never throws here.
        return null;

    }


    /**
     * Fills the "triangle" category with numbers 7 through 15, nine entries. A number of 16 or more
     * in this category returns null from getOnline.
     */
    private  void initTriangle() {
        // Each value is a Firebase Storage download URL. The object path
        // "background/<category>/<number>.jpg" is written with "/" percent-encoded as %2F, because
        // the object name is a single path segment in this URL form. The alt=media parameter asks
        // for the file contents rather than the object's metadata. The folder name and file number
        // in the URL must match the category and number in the key.
        triangleMap.put("triangle7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        triangleMap.put("triangle14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last triangle entry. getOnline("triangle", 15) returns this URL, for file 15.jpg in the
        // triangle folder, while 16 builds "triangle16" and finds nothing.
        triangleMap.put("triangle15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Ftriangle%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");


    }

    /**
     * Writes halloween numbers 7 through 20, fourteen entries, using the same key and URL pattern
     * as initTriangle with halloween as the folder. It is private, so within this class only
     * getOnline calls it.
     */
    private  void initHalloween() {
        // Each key is a literal rather than built in a loop, so it must be spelled exactly as
        // getOnline builds it. A typo such as "haloween7" would leave getOnline("halloween", 7)
        // returning null.
        halloweenMap.put("halloween7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        halloweenMap.put("halloween19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last halloween entry, for file 20.jpg. A request for halloween 21 gets null.
        halloweenMap.put("halloween20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fhalloween%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");


    }

    /**
     * Writes emoji numbers 7 through 16, ten entries. It is private, like initTriangle,
     * initHalloween, initDessert and initAutumn. Outside code can therefore fill emojiMap only
     * through getOnline or by writing to the package-private field itself.
     */
    private  void initEmoji() {

        // Each key must be paired with the URL for the same category and number. If this line
        // paired "emoji7" with another file's URL, getOnline("emoji", 7) would return that other
        // URL without any error.
        emojiMap.put("emoji7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        emojiMap.put("emoji15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last emoji entry, for file 16.jpg. getOnline("emoji", 17) returns null.
        emojiMap.put("emoji16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Femoji%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
    }

    /**
     * Writes dessert numbers 7 through 22, sixteen entries. Repeated calls put the same pairs
     * again and leave dessertMap at sixteen entries.
     */
    private  void initDessert() {

        dessertMap.put("dessert7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        dessertMap.put("dessert21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F21.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last dessert entry, for file 22.jpg. Numbers 23 and above return null for dessert.
        dessertMap.put("dessert22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fdessert%2F22.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");


    }

    /**
     * Writes autumn numbers 7 through 20, fourteen entries, the same range as halloween.
     */
    private  void initAutumn() {
        // The order of these puts does not matter. HashMap keeps no order, and get finds a key by
        // its hash and equals, so the entries could be listed in any order with the same lookups.
        autumnMap.put("autumn7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        autumnMap.put("autumn19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last autumn entry, for file 20.jpg. getOnline("autumn", 21) finds no key and returns
        // null.
        autumnMap.put("autumn20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fautumn%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }

    /**
     * Writes kimo numbers 7 through 15, nine entries. Unlike some of the other init methods it is
     * public, so outside code may call it. That only fills kimoMap early, and getOnline returns
     * the same results either way, because it calls initKimo again before each kimo lookup.
     */
    public void initKimo() {

        kimoMap.put("kimo7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        kimoMap.put("kimo8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        kimoMap.put("kimo9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // From here the numbers have two digits. Both the key "kimo10" and the file name 10.jpg
        // use those digits as written, so the key digits and the file digits stay identical.
        kimoMap.put("kimo10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        kimoMap.put("kimo11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        kimoMap.put("kimo12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        kimoMap.put("kimo13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        kimoMap.put("kimo14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last kimo entry, for file 15.jpg. getOnline("kimo", 16) returns null.
        kimoMap.put("kimo15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fkimo%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }


    /**
     * Writes xmas numbers 7 through 22, sixteen entries. It is public, and a direct call has the
     * same effect as the call getOnline makes before each xmas lookup.
     */
    public void initXmas() {
        xmasMap.put("xmas7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        xmasMap.put("xmas21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F21.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last xmas entry, for file 22.jpg. getOnline("xmas", 23) returns null.
        xmasMap.put("xmas22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fxmas%2F22.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }

    /**
     * Fills the "cartoon" category with numbers 7 through 30, twenty-four entries. This is the
     * widest range shown, so numbers up to 30 resolve here while the same number in most other
     * categories returns null.
     */
    public void initCartoon() {


        // First cartoon entry. Like every category here, cartoon starts at 7, so numbers 1 through
        // 6 find no key.
        cartoonMap.put("cartoon7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F21.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F22.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F23.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon24","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F24.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon25","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F25.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon26","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F26.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon27","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F27.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon28","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F28.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon29","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F29.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last cartoon entry and the highest number in any category. getOnline("cartoon", 30)
        // returns this URL, and 31 returns null.
        cartoonMap.put("cartoon30","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fcartoon%2F30.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }

    /**
     * Writes yellow numbers 7 through 24, eighteen entries, the second widest range after cartoon.
     * It is public, and calling it directly only fills yellowMap before getOnline would.
     */
    public void initYellow() {
        yellowMap.put("yellow7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F21.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F22.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yellowMap.put("yellow23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F23.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last yellow entry, for file 24.jpg. Number 25 resolves only in cartoon.
        yellowMap.put("yellow24","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fyellow%2F24.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }

    /**
     * Fills the "ripple" category with numbers 7 through 14, eight entries. This is the narrowest
     * range shown, so number 15 already falls outside it.
     */
    public void initRipple() {
        rippleMap.put("ripple7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        rippleMap.put("ripple8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        rippleMap.put("ripple9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        rippleMap.put("ripple10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        rippleMap.put("ripple11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        rippleMap.put("ripple12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        rippleMap.put("ripple13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last ripple entry. getOnline("ripple", 15) builds "ripple15" and returns null, while 15
        // still resolves in every other category.
        rippleMap.put("ripple14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fripple%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }


    /**
     * Writes lovegreen numbers 7 through 15, nine entries. Every key begins with "lovegreen", the
     * exact literal getOnline tests, so the key getOnline builds matches the ones written here.
     */
    public void initLovegreen() {
        lovegreenMap.put("lovegreen7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        lovegreenMap.put("lovegreen14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last lovegreen entry, for file 15.jpg. getOnline("lovegreen", 16) returns null.
        lovegreenMap.put("lovegreen15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Flovegreen%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }
    /**
     * Writes makeups numbers 7 through 21, fifteen entries. It is public, so outside code may call
     * it, and each repeat call rewrites the same fifteen pairs.
     */
    public void initMakeups() {
        makeupsMap.put("makeups7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F7.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F8.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F9.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F10.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F14.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F15.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F16.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F17.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F18.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F19.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        makeupsMap.put("makeups20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F20.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // Last makeups entry. getOnline("makeups", 21) returns this URL, and 22 returns null.
        makeupsMap.put("makeups21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/background%2Fmakeups%2F21.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }


}
