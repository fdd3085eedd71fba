package app.ids;

import xyz.miviren.collagemaker.R;

public final class StringIds {
    public static final int comm_opt_failed = R.string.comm_opt_failed;
}
