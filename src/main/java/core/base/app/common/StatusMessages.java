/*
 * Exposes the app's network error string resource id to this package.
 */
package core.base.app.common;

import xyz.miviren.collagemaker.R;

public final class StatusMessages {
    public static final int networkError = R.string.network_error;
}
