/*
 * String resource ids kept as constants: one read from R, two fixed integer literals.
 */
package app.ids;

import xyz.miviren.collagemaker.R;

public final class StringIds {
    public static final int comm_opt_failed = R.string.comm_opt_failed;

    /**
     * Literal ids do not follow R when the resource ids are generated again.
     */
    public static final int stringLabel = 2131886335;

    public static final int stringHint = 2131886835;
}
