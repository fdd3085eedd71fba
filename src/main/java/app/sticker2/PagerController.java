package app.sticker2;

/**
 * What StickerPager.setPager drives: the page to show.
 */
public interface PagerController {
    void setPager(int position);
}
