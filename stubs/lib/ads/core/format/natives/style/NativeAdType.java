/*
 * Stand-in for the ad SDK wrapper's native ad styles.
 */
package lib.ads.core.format.natives.style;

public enum NativeAdType {
    Banner, Home, Share
}
