/*
 * Exposes the app's custom alert dialog style id to this package.
 */
package lib.base.common.core;

import xyz.miviren.collagemaker.R;

public final class Styles {
    public static final int AlertDialogCustom = R.style.AlertDialogCustom;
}
