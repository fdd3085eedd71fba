package mobi.alriro.newsticker.sticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midatix.github.com.base_libs.sticker.StickerRes;

/**
 * The working selection of the brush-sticker picker, shared by all its pages: sticker ids in the
 * order they were chosen, and each id's sticker.
 */
public class StickerSelection {
    public static List<String> ids = new ArrayList<>();
    public static Map<String, StickerRes> stickers = new HashMap<>();
}
