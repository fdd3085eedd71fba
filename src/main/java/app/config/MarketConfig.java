package app.config;

/**
 * The app store the app links to.
 */
public final class MarketConfig {

    /** Package of the Play Store app. */
    public static final String PACKAGE_NAME = "com.android.vending";
    public static final String MARKET_VERSION_GOOGLE = PACKAGE_NAME;

    private MarketConfig() {
    }
}
