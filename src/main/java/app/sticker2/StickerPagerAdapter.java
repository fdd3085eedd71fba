/*
 * Builds the list of sticker sources for one sticker folder and picks how to form paths from the
 * icon name in the folder info. Asset folders get one StickerRes per image entry, each with a
 * numbered path. Downloaded pattern folders place the same numbered paths under a download
 * directory and mark them downloaded. The diy folder instead scans two directories on disk into a
 * separate list read through getDiyCount and getDiySticker, while getItem and getCount serve the
 * folder list.
 */
package app.sticker2;

import static lib.base.common.core.sticker.StickerSource.Kind.ASSERT;
import static lib.base.common.core.sticker.StickerSource.Kind.CACHE;

import android.content.Context;
import android.os.Environment;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.PatternImgBean;
import midatix.github.com.base_libs.sticker.StickerRes;

import lib.base.common.core.service.download.AppConfig;
import lib.base.common.core.service.download.AppPaths;
import lib.base.common.core.sticker.StickerPageInfo;
import lib.base.common.core.sticker.StickerSource;
import lib.base.common.core.sticker.StickerSource.Kind;
import lib.base.common.core.sticker.StickerSourceProvider;
import lib.base.common.core.util.PackageNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerPagerAdapter implements StickerSourceProvider {
    /**
     * Filled only by loadDiyStickers: cache-directory entries first, then those from external
     * storage.
     */
    private List<StickerRes> stickers;
    private Context context;
    /**
     * Sticker sources returned by getItem; stays null when no folder is given and empty for the
     * diy folder.
     */
    private List<StickerRes> items;

    public StickerPagerAdapter(Context context, StickerPageInfo stickerFolder) {
        this.context = context;
        // With no folder, items stays null and getCount reports 0.
        if (stickerFolder == null) return;
        items = new ArrayList<>();
        if(stickerFolder.getInfo().getIcon().equals("diy")){
            loadDiyStickers();
        }else if(stickerFolder.getInfo().getIcon().equals("foto")){
            List<PatternImgBean> fotoList = stickerFolder.getImages();
            if(fotoList==null)return;
            for (int i = 0; i <fotoList.size() ; i++) {
                String fileName = fotoList.get(i).getIcon();
                String fileColor = fotoList.get(i).getColor();
                // Entries are numbered from 1: for i = 2 the path is the entry icon, "/3", then
                // its image type; the same string serves as name and image path.
                String path=fileName+"/"+(i+1)+fotoList.get(i).getImageType();
                StickerRes sticker = createSticker(context, path, path, fileColor, ASSERT);
                items.add(sticker);
            }
        }else if(stickerFolder.getInfo().getIcon().equals("hometime")){
            List<PatternImgBean> hometimeList = stickerFolder.getImages();
            if(hometimeList==null)return;
            for (int i = 0; i <hometimeList.size() ; i++) {
                String fileName = hometimeList.get(i).getIcon();
                String fileColor = hometimeList.get(i).getColor();
                String path=fileName+"/"+(i+1)+hometimeList.get(i).getImageType();
                StickerRes sticker = createSticker(context, path, path, fileColor, ASSERT);
                items.add(sticker);
            }
        }else if(stickerFolder.getInfo().getIcon().equals("golden")||stickerFolder.getInfo().getIcon().equals("love")){
            List<PatternImgBean> goldenList=stickerFolder.getImages();
            // An empty list returns before get(0) is read for the download path.
            if(goldenList==null||goldenList.isEmpty())return;
            // The download folder is derived from the first entry's icon and type plus the number
            // of entries, and every sticker path is nested under it.
            String zipPath = AppPaths.getDownloadPath(goldenList.get(0).getIcon(), goldenList.size(), goldenList.get(0).getImageType());
            for (int i = 0; i <goldenList.size() ; i++) {
                String fileName = goldenList.get(i).getIcon();
                String fileColor = goldenList.get(i).getColor();
                String path=zipPath+"/"+fileName+"/"+(i+1)+goldenList.get(i).getImageType();
                // Flagged stickers are marked downloaded but still use the ASSERT kind.
                StickerRes sticker = createFlaggedSticker(context, path, path, fileColor, ASSERT);
                items.add(sticker);
            }
        }else {
            // Any other icon name is handled the same way as golden and love.
            List<PatternImgBean> patternList= stickerFolder.getImages();
            if(patternList==null||patternList.isEmpty())return;
            String zipPath = AppPaths.getDownloadPath(patternList.get(0).getIcon(), patternList.size(), patternList.get(0).getImageType());
            for (int i = 0; i <patternList.size() ; i++) {
                String fileName = patternList.get(i).getIcon();
                String fileColor = patternList.get(i).getColor();
                String path=zipPath+"/"+fileName+"/"+(i+1)+patternList.get(i).getImageType();
                StickerRes sticker = createFlaggedSticker(context, path, path, fileColor, ASSERT);
                items.add(sticker);
            }
        }
    }

    //递归读取file文件，构建item列表
    private void scanDiyFiles(File file, List<StickerRes> items) {
        // Recurses into directories; a directory whose listing is null adds nothing.
        if (file.isDirectory()) {
            File[] array = file.listFiles();
            if (array == null) return;
            for (int i = 0; i < array.length; i++) {
                File f = array[i];
                scanDiyFiles(f, items);
            }
        } else {
            // Zero-length files are deleted from disk and skipped.
            if (file == null || file.length() == 0) {
                file.delete();
                return;
            }
            String path = file.getAbsolutePath();
            // The name is the text after the last slash with a diy_ prefix, so /x/a.png becomes
            // diy_a.png.
            String name = path.substring(path.lastIndexOf("/") + 1);
            name = "diy_" + name;
            StickerRes sticker = new StickerRes();
            sticker.setContext(context);
            sticker.setName(name);
            sticker.setImagePath(path);
            sticker.setIconPath(path);
            sticker.setImageType(CACHE);
            sticker.setIconType(CACHE);
            items.add(sticker);
        }
        // Sorting runs after every visit, so the last sort, at the top-level call, leaves the
        // whole target list in StickerRes natural order.
        Collections.sort(items, new Comparator<StickerRes>() {
            @Override
            public int compare(StickerRes o1, StickerRes o2) {
                return o1.compareTo(o2);
            }
        });
    }

    /**
     * Builds an unflagged sticker that uses the same kind for image and icon; the color argument
     * becomes the icon path.
     */
    private StickerRes createSticker(Context context, String name, String data, String color, Kind kind) {
        StickerRes sticker = new StickerRes();

        sticker.setContext(context);
        sticker.setName(name);
        sticker.setImageType(kind);
        sticker.setImagePath(data);
        sticker.setIconPath(color);
        sticker.setIconType(kind);
        return sticker;
    }

    /**
     * Same as createSticker, but also marks the sticker as downloaded.
     */
    private StickerRes createFlaggedSticker(Context context, String name, String data, String color,
                                          Kind kind) {
        StickerRes sticker = new StickerRes();

        sticker.setContext(context);
        sticker.setName(name);
        sticker.setImageType(kind);
        sticker.setImagePath(data);
        sticker.setIconPath(color);
        sticker.setIconType(kind);
        sticker.setDownloaded(true);
        return sticker;
    }

    @Override
    public StickerSource getItem(int position) {
        // Position must be below getCount.
        return items.get(position);
    }

    public int getDiyCount() {
        return stickers.size();
    }

    public StickerRes getDiySticker(int position) {
        // Positions are 1-based here: position 1 returns the first diy sticker, at index 0.
        return stickers.get(position - 1);
    }

    public void loadDiyStickers() {
        stickers = new ArrayList<>();
        String packageName = PackageNameUtil.fromPackageName(context.getPackageName());
        // The external path is the storage root, then a name derived from the app package, then
        // the diy folder suffix.
        String diysPath = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + AppState.diyFolder;
        File diysFile = new File(diysPath);
        scanDiyFiles(diysFile, stickers);
        // Reversed so the scan's sorted order becomes descending.
        Collections.reverse(stickers);

        File cacheDiyFile = AppConfig.getDirectory(AppState.diyFolder);
        List<StickerRes> cacheStickers = new ArrayList<>();
        scanDiyFiles(cacheDiyFile, cacheStickers);
        Collections.reverse(cacheStickers);
        // Cache-directory stickers, also descending, go before the external ones, and the combined
        // list replaces the contents of stickers.
        cacheStickers.addAll(stickers);
        stickers.clear();
        stickers.addAll(cacheStickers);
    }

    @Override
    public int getCount() {
        // items is null only when the constructor received no folder.
        if (items == null)
            return 0;
        return items.size();
    }
}
