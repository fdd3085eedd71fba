/*
 * Inflates the promo layout into itself and, once setClick is called, forwards taps on its close
 * button to the listener.
 */
package midatix.github.com.base_libs.view.adpop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import xyz.miviren.collagemaker.R;

/**
 * The cutout feature's promo card; its close button calls back.
 */
public class ADCutout extends FrameLayout {

    public interface OnCloseListener {
        void close();
    }

    public ADCutout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_ad_cutout, this);
    }

    public void setClick(OnCloseListener listener) {
        // The lookup relies on the constructor having inflated the layout.
        findViewById(R.id.ad_cutout_close).setOnClickListener(v -> listener.close());
    }
}
