package midatix.github.com.base_libs.sticker;

/**
 * One sticker image a picker offers: its id ("icon/3.png") and the file it is read from.
 */
public class StickerRes {

    private final String id;
    private final String imagePath;

    public StickerRes(String id, String imagePath) {
        this.id = id;
        this.imagePath = imagePath;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }
}
