/*
 * Sticker state callback that also reports when a sticker has moved.
 */
package mobi.alriro.lib.sticker.util;

public interface MoveStickerStateCallback extends StickerStateCallback{
    void onStickerMoved();
}
