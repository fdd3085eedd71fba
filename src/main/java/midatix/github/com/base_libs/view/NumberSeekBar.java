package midatix.github.com.base_libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar of the text editor's panels.
 */
public class NumberSeekBar extends AppCompatSeekBar {

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
