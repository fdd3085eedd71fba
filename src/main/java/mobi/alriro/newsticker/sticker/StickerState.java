package mobi.alriro.newsticker.sticker;

import java.util.ArrayList;
import java.util.HashMap;

import midatix.github.com.base_libs.sticker.StickerRes;

/**
 * The stickers the picker handed over when it closed: ids in the order chosen, and each id's
 * sticker. AddStickerActivity shows them.
 */
public class StickerState {
    public static ArrayList<String> selectedIds = new ArrayList<>();
    public static HashMap<String, StickerRes> selectedStickers = new HashMap<>();
}
