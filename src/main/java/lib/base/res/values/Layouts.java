/*
 * Copies two layout ids from the app's R class under the same names.
 */
package lib.base.res.values;

import xyz.miviren.collagemaker.R;

public final class Layouts {
    public static final int tipsView = R.layout.tips_view;
    public static final int patternTipView = R.layout.pattern_tip_view;
}
