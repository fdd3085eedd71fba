package app.items;

/**
 * Where a sticker group's images are read from.
 */
public class StickerSource {

    public enum Kind {
        ASSERT,
        CACHE
    }
}
