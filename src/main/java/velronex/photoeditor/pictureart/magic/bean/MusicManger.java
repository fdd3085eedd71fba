/*
 * Builds the preset music list once, in the constructor of a lazily created single instance. Files
 * are sorted by name, and each track's length is read from the asset through
 * MediaMetadataRetriever. The catalogue is always one MusicGroup. If listing or reading fails,
 * tracks read so far are kept and the group is still added. Each preset's savePath is its asset
 * path, which ShareActivity.openMusic recognises by the same "music/music" prefix.
 */
package velronex.photoeditor.pictureart.magic.bean;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * The preset music catalogue: one group holding every track of assets music/music/*.m4a, with its
 * icon music/icon/<name>.webp when one is shipped.
 */
public class MusicManger {
    private static final String MUSIC_DIR = "music/music";
    private static final String ICON_DIR = "music/icon";
    private static MusicManger manger;
    private final List<MusicGroup> infolist = new ArrayList<>();

    /**
     * Creates the instance on first call, so that call reads the asset folders and every track's
     * length.
     */
    public static MusicManger getManger() {
        if (manger == null) {
            manger = new MusicManger();
        }
        return manger;
    }

    /**
     * Reads assets through AppState.context, which must be set before the first getManger call.
     */
    private MusicManger() {
        MusicGroup group = new MusicGroup();
        AssetManager assets = AppState.context.getAssets();
        try {
            List<String> icons = Arrays.asList(assets.list(ICON_DIR));
            String[] files = assets.list(MUSIC_DIR);
            // Sorting fixes the list order by file name, since the asset listing order is not
            // relied on.
            Arrays.sort(files);
            for (String file : files) {
                // A file name without a dot makes substring throw; the catch then ends the loop,
                // keeping the tracks added so far.
                String name = file.substring(0, file.lastIndexOf('.'));
                SelfMusicinfo info = new SelfMusicinfo(getDuration(assets, MUSIC_DIR + "/" + file), null, name, null, null);
                info.savePath = MUSIC_DIR + "/" + file;
                // Only the base name is stored as the icon, and only when a matching .webp exists
                // in the icon folder.
                if (icons.contains(name + ".webp")) {
                    info.icon = name;
                }
                group.beans.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failure, so getinfolist always returns exactly one group, possibly
        // empty.
        infolist.add(group);
    }

    /** Length of an asset track in ms, 0 when it cannot be read. */
    private static int getDuration(AssetManager assets, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (AssetFileDescriptor afd = assets.openFd(path)) {
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is a decimal string of ms; a missing value or a parse error gives
            // 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // Release errors are ignored so they cannot replace the duration already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MusicGroup> getinfolist() {
        return infolist;
    }

    public static class MusicGroup {
        private final List<SelfMusicinfo> beans = new ArrayList<>();

        public List<SelfMusicinfo> getBeans() {
            return beans;
        }
    }
}
