/*
 * Pairs a NumberSeekBar with an icon and a touch-blocking overlay, and passes only user-driven
 * progress changes to one onSeekBarChangeListener. Code can set values through setProgress without
 * triggering the listener. setEnable dims the row and shows the overlay rather than disabling the
 * inner bar.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import midatix.github.com.base_libs.view.NumberSeekBar;

import mobi.alriro.textsticker.R;

public class AddTextSeekBarView extends RelativeLayout {

    private ImageView icon;
    private NumberSeekBar seekBar;
    /**
     * Single listener; null until setOnSeekBarChangeListener runs, and the inner listener checks
     * for that.
     */
    onSeekBarChangeListener changeListener;
    /**
     * Made visible by setEnable(false) and hidden by setEnable(true).
     */
    public FrameLayout clickArea;
    private LinearLayout container;

    public AddTextSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_seekbar_view,this);
        icon = (ImageView) findViewById(R.id.text_seekbarview_icon);
        seekBar = (NumberSeekBar) findViewById(R.id.text_seekbarview);
        container = (LinearLayout) findViewById(R.id.text_seekbar_contianer);
        clickArea = (FrameLayout) findViewById(R.id.click_fl);
        // Only the user's moves reach the listener: setProgress from code only shows a value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (changeListener != null && fromUser) {
                    changeListener.onProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Package-private, so only classes in this package can supply a listener.
     */
    interface onSeekBarChangeListener {
        void onProgress(int progress);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Callers set the max before the progress, as AddTextColorView does.
     */
    public void setSeekbarMax(int max) {
        seekBar.setMax(max);
    }

    public void setIcon(int drawable) {
        icon.setImageResource(drawable);
    }

    public void setOnSeekBarChangeListener(onSeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setProgressDrawable(int resid){
        seekBar.setProgressDrawable(getResources().getDrawable(resid));
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Shows clickArea and halves the container alpha. The inner bar stays enabled, so setProgress
     * still works.
     */
    public void setEnable(boolean enable) {
        clickArea.setVisibility(enable ? GONE : VISIBLE);
        container.setAlpha(enable ? 1.0f : 0.5f);
    }
}
