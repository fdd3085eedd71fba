/*
 * Exposes the app's ad unit dimension resource id to this package.
 */
package common.app.base.core;

import xyz.miviren.collagemaker.R;

public final class Dimens {
    public static final int adUnit = R.dimen.adUnit;
}
