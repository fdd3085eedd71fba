package app.ids;

import xyz.miviren.collagemaker.R;

public final class LayoutIds {
    public static final int activity_google_test = R.layout.activity_google_test;
}
