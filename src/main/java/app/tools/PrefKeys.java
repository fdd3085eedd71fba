/*
 * Holds the preference keys under which remote configuration values are stored. Each key is the
 * snake_case form of its constant name. Changing a string leaves values saved under the old key
 * unread.
 */
package app.tools;

/**
 * Keys of the remote-config values kept in preferences.
 */
public final class PrefKeys {
    public static final String shopVersion = "shop_version";
    public static final String frameVersion = "frame_version";
    public static final String frameVersionDownName = "frame_version_down_name";
    public static final String shopVersionDownName = "shop_version_down_name";
    public static final String singleSticker = "single_sticker";
    public static final String singleStickerItem = "single_sticker_item";
    /**
     * The holiday offer keys come as a set of url, name, start and end, with special-country
     * variants and a separate collage-maker set below.
     */
    public static final String holidayProUrl = "holiday_pro_url";
    public static final String holidayProName = "holiday_pro_name";
    public static final String holidayProStart = "holiday_pro_start";
    public static final String holidayProEnd = "holiday_pro_end";
    public static final String holidayCountrySpecial = "holiday_country_special";
    public static final String holidayProUrlSpecial = "holiday_pro_url_special";
    public static final String collageMakerHolidayProUrl = "collagemaker_holiday_pro_url";
    public static final String collageMakerHolidayProStart = "collagemaker_holiday_pro_start";
    public static final String collageMakerHolidayProEnd = "collagemaker_holiday_pro_end";

    private PrefKeys() {
    }
}
