/*
 * Copies two view ids from the app's R class under the same names.
 */
package lib.base.res.values;

import xyz.miviren.collagemaker.R;

public final class Ids {
    public static final int mergeButton = R.id.mergeButton;
    public static final int patternTitle = R.id.patternTitle;
}
