package xyz.miviren.collagemaker.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable link in a text; subclasses say what a tap does.
 */
public class LinkClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
}
