/*
 * Maps a sticker group name and a number to a download URL string kept in one of five in-memory
 * tables, one table per group. getSticker picks the table by an exact, case-sensitive match on the
 * group name, fills that table on first use through its matching init method, and then looks up
 * the key made by joining the group name and the number. A table is filled only while it is empty,
 * so its entries are built once per instance unless the map is emptied again. Unknown groups, a
 * null name and out-of-range numbers all give null rather than an exception, and nothing here
 * touches the network.
 */
package mobi.alriro.lib.GoogleDownloadServer.online.old;

import java.util.HashMap;
import java.util.Map;

/**
 * All state lives in instance fields, with nothing static. Two instances therefore fill and keep
 * separate copies of the same entries, and the lazy fill happens once per instance, not once per
 * process. Callers that want the fill to happen only once should reuse a single instance.
 */
public class StickerOnlineRes {

    /**
     * Holds keys "amoji1" through "amoji46" once initAmoji has run, and is empty before that. The
     * field is package-private, so code in the same package can read or change it directly.
     * getSticker treats an empty map as the only signal to fill it, so clearing it from outside
     * makes the next amoji request rebuild all 46 entries.
     */
    Map<String, String> amojiMap = new HashMap<>();
    /**
     * Holds keys "cartoon1" through "cartoon23", 23 entries, after initCartoon runs. It stays
     * empty until the first cartoon request, so an instance that never sees that group never pays
     * for building it.
     */
    Map<String, String> cartoonMap = new HashMap<>();
    /**
     * Holds keys "cute1" through "cute56" after initCute runs. At 56 entries this is the largest
     * of the five tables, so it gives the widest valid number range of any group.
     */
    Map<String, String> cuteMap = new HashMap<>();
    /**
     * Holds keys "fresh1" through "fresh38" after initFresh runs, and is filled only on the first
     * fresh request that finds it empty.
     */
    Map<String, String> freshMap = new HashMap<>();
    /**
     * Holds keys "yummy1" through "yummy24" after initYummy runs. Like the other four maps it
     * stores only strings, so an empty map and a never-requested group look the same from outside.
     */
    Map<String, String> yummyMap = new HashMap<>();

    /**
     * Returns the stored URL for the group and number, or null. The number is appended by Java
     * string concatenation, so getSticker("cute", 7) looks up "cute7". There is no zero padding,
     * so a key such as "cute07" is never formed, and the number is not range-checked before the
     * lookup: the map itself decides validity. The returned String is the stored value itself, and
     * because Java strings are immutable a caller cannot change the table through it.
     */
    public String getSticker(String groupName,int number){
        // Calling equals on the literal rather than on groupName means a null groupName makes
        // every branch false and reaches the final return null instead of throwing
        // NullPointerException. Matching is exact, so "Amoji" or "amoji " with a trailing space
        // also fall through to null.
        if("amoji".equals(groupName)){
            // Only a size of zero triggers the fill. A map that already holds even one entry, for
            // example one put there by other code in the package, skips initAmoji and stays as it
            // is. After the first amoji call the map holds 46 entries and later calls go straight
            // to the lookup.
            if(amojiMap.size()==0)
                initAmoji();
            // In this branch groupName equals "amoji", so the key is the same as "amoji" + number.
            // For example, 46 gives "amoji46" and a URL, while 47 or 0 gives a key with no entry,
            // and HashMap.get returns null. A negative number gives keys such as "amoji-3", which
            // also miss.
            return amojiMap.get(groupName+number);
        }
        // Same steps as the amoji branch, but against a table of only 23 entries.
        // getSticker("cartoon", 30) therefore returns null, while getSticker("amoji", 30) returns
        // a URL, because each group has its own range.
        if("cartoon".equals(groupName)){
            // Builds the cartoon table on the first cartoon request. Requests for other groups
            // never call initCartoon, so this map stays empty until this branch runs.
            if(cartoonMap.size()==0)
                initCartoon();
            // Valid numbers here are 1 to 23. "cartoon23" is the highest key, and 24 or above
            // misses and returns null.
            return cartoonMap.get(groupName+number);
        }
        // The cute branch follows the same check-fill-lookup order. The fill must come before the
        // lookup, or the first request for a group would always see an empty map and return null.
        if("cute".equals(groupName)){
            // Fills the cute table on its first use. After this the map holds 56 entries and the
            // size check is false for every later call on this instance.
            if(cuteMap.size()==0)
                initCute();
            // Example: 56 builds "cute56" and finds a URL, while 57 builds "cute57" and gets null.
            // Because the lookup is exact, "cute5" and "cute56" are separate keys with no prefix
            // matching between them.
            return cuteMap.get(groupName+number);
        }

        // The fresh branch uses the same pattern. Its table is built independently of the others,
        // so asking for fresh never fills amoji, cartoon, cute or yummy.
        if("fresh".equals(groupName)){
            // Runs initFresh only while the map is empty, which leaves it with 38 entries
            // afterwards.
            if(freshMap.size()==0)
                initFresh();
            // Valid numbers are 1 to 38. getSticker("fresh", 38) returns the URL stored under
            // "fresh38", and 39 returns null.
            return freshMap.get(groupName+number);
        }


        // The yummy branch is the last name checked. Because each branch returns, at most one
        // table is touched per call.
        if("yummy".equals(groupName)){
            // Fills the yummy table on first use, giving it 24 entries.
            if(yummyMap.size()==0)
                initYummy();
            // Valid numbers are 1 to 24, so "yummy24" is the last key that resolves. Anything
            // else, including 0, returns null from HashMap.get.
            return yummyMap.get(groupName+number);

        }
        // Reached for a null name and for any name that is not one of the five literals. Callers
        // get the same null here as for an out-of-range number in a known group, so a null result
        // alone does not tell them which case happened.
        return null;
    }

    /**
     * Puts 46 entries, keyed "amoji1" to "amoji46". Each value has the same layout: the Firebase
     * Storage download host, a bucket segment, and then an object path whose slashes are
     * percent-encoded as %2F. Key amojiN thus names the object stickers/amoji/N.png. Running it
     * twice only overwrites the same keys with equal values, and the size stays 46.
     */
    private void initAmoji(){
        // In every entry of this method the number in the key matches the file number in the
        // encoded path, so amoji1 maps to stickers/amoji/1.png. The alt=media query asks Firebase
        // Storage for the file content, and the token parameter is passed along unchanged.
        amojiMap.put("amoji1","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji2","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji3","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji4","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji5","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji6","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F6.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F7.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F8.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F9.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // "amoji10" sits beside "amoji1" without conflict, because HashMap compares whole strings.
        // getSticker("amoji", 1) can never return the entry for 10.
        amojiMap.put("amoji10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F10.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F11.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F12.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F13.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F14.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F15.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F16.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F17.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F18.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F19.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F20.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F21.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F22.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F23.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji24","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F24.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji25","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F25.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji26","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F26.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji27","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F27.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji28","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F28.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji29","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F29.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji30","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F30.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji31","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F31.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji32","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F32.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji33","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F33.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji34","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F34.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji35","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F35.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji36","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F36.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji37","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F37.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji38","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F38.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji39","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F39.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji40","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F40.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji41","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F41.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji42","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F42.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji43","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F43.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji44","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F44.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        amojiMap.put("amoji45","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F45.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // The last amoji entry. The highest number put here sets the top of the valid range,
        // because getSticker keeps no separate count. A new sticker in this group needs only one
        // more put with the next number.
        amojiMap.put("amoji46","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Famoji%2F46.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
    }
    /**
     * Puts 23 entries, keyed "cartoon1" to "cartoon23". Each value points at
     * stickers/cartoon/N.png under the same host and bucket segment as the amoji table, with the
     * same alt=media and token query parameters.
     */
    private void initCartoon(){
        // The first cartoon entry. Numbering starts at 1, so getSticker("cartoon", 0) forms
        // "cartoon0" and gets null.
        cartoonMap.put("cartoon1","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon2","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon3","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon4","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon5","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon6","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F6.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F7.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F8.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F9.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F10.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F11.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F12.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F13.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F14.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F15.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F16.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F17.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F18.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F19.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F20.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F21.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cartoonMap.put("cartoon22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F22.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // The last cartoon entry, which sets 23 as the highest cartoon number getSticker can
        // resolve.
        cartoonMap.put("cartoon23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcartoon%2F23.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }
    /**
     * Puts 56 entries, keyed "cute1" to "cute56", each pointing at stickers/cute/N.png. It is
     * called only from the cute branch of getSticker, and only while cuteMap is empty.
     */
    private void initCute(){
        // The first cute entry. Key and file number match throughout this method, as in the other
        // init methods.
        cuteMap.put("cute1","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute2","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute3","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute4","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute5","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute6","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F6.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F7.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F8.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F9.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F10.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F11.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F12.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F13.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F14.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F15.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F16.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F17.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F18.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F19.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F20.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F21.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F22.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F23.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute24","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F24.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute25","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F25.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute26","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F26.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute27","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F27.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute28","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F28.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute29","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F29.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute30","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F30.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute31","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F31.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute32","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F32.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute33","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F33.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute34","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F34.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute35","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F35.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute36","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F36.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute37","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F37.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute38","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F38.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute39","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F39.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute40","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F40.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute41","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F41.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute42","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F42.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute43","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F43.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute44","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F44.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute45","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F45.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute46","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F46.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute47","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F47.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute48","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F48.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute49","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F49.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute50","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F50.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute51","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F51.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute52","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F52.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute53","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F53.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute54","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F54.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        cuteMap.put("cute55","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F55.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // The last cute entry. "cute56" is the highest key, and any larger number misses.
        cuteMap.put("cute56","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fcute%2F56.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
    }

    /**
     * Puts 38 entries, keyed "fresh1" to "fresh38", each pointing at stickers/fresh/N.png. Like
     * the other init methods it only adds entries and never clears the map, so it depends on
     * getSticker calling it while the map is empty.
     */
    private void initFresh(){
        // The first fresh entry. Its encoded path segment is fresh, which matches the group name
        // used to build the key.
        freshMap.put("fresh1","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh2","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh3","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh4","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh5","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh6","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F6.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F7.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F8.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F9.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F10.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F11.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F12.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F13.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F14.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F15.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F16.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F17.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F18.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F19.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F20.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F21.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F22.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F23.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh24","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F24.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh25","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F25.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh26","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F26.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh27","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F27.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh28","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F28.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh29","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F29.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh30","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F30.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh31","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F31.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh32","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F32.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh33","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F33.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh34","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F34.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh35","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F35.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh36","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F36.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        freshMap.put("fresh37","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F37.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // The last fresh entry, which sets 38 as the top of the fresh range.
        freshMap.put("fresh38","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Ffresh%2F38.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }

    /**
     * Puts 24 entries, keyed "yummy1" to "yummy24", each pointing at stickers/yummy/N.png. It is
     * reached only from the final name check in getSticker.
     */
    private void initYummy(){
        // The first yummy entry. As in every table, the numbering is contiguous from 1, so any
        // whole number from 1 up to the last key resolves.
        yummyMap.put("yummy1","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy2","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy3","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy4","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy5","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy6","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F6.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy7","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F7.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy8","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F8.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy9","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F9.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy10","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F10.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy11","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F11.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy12","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F12.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy13","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F13.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy14","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F14.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy15","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F15.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy16","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F16.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy17","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F17.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy18","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F18.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy19","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F19.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy20","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F20.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy21","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F21.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy22","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F22.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        yummyMap.put("yummy23","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F23.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        // The last yummy entry. 24 is the highest yummy number that returns a URL, and every
        // higher number returns null.
        yummyMap.put("yummy24","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/stickers%2Fyummy%2F24.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

    }
}
