package velronex.photoeditor.pictureart.magic.bean;

/**
 * One track of the music panel: a preset (savePath is its asset path), a saved crop or a device
 * track (path is its file). The saved list is stored as Gson JSON.
 */
public class SelfMusicinfo {
    /** Length in milliseconds. */
    private int realtime;
    private String path;
    private String name;
    private String uri;
    private String singer;
    String savePath;
    String icon;
    boolean pro;
    /** Crop start in seconds, chosen on the device list. */
    public float value;

    public SelfMusicinfo() {
    }

    public SelfMusicinfo(int realtime, String path, String name, String uri, String singer) {
        this.realtime = realtime;
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.singer = singer;
    }

    public int getRealtime() {
        return realtime;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isPro() {
        return pro;
    }
}
