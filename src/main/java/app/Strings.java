/*
 * Gives the three billing error message strings short constant names, each one an alias of an
 * R.string resource ID.
 */
package app;

import xyz.miviren.collagemaker.R;

public final class Strings {
    public static final int billingConnectError = R.string.billingConnectError;
    public static final int billingItemUnavailable = R.string.billingItemUnavailable;
    public static final int billingItemAlreadyOwned = R.string.billingItemAlreadyOwned;
}
