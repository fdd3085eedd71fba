/*
 * TextView whose reported focus follows a marqueeEnabled flag instead of real focus, so its
 * marquee ellipsizing can run without the view holding focus. setMarqueeEnable switches the
 * ellipsize mode and pushes the new state through onWindowFocusChanged.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    private boolean marqueeEnabled = false;
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override protected void onFocusChanged(boolean focused, int direction,
                                            Rect previouslyFocusedRect) {
        // The real focus value is dropped; the superclass always sees the flag.
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(marqueeEnabled);
    }


    public void setMarqueeEnable(boolean enable){
        if(marqueeEnabled!=enable){
            marqueeEnabled=enable;
            if(enable){
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }else{
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Forwarding the new flag as window focus lets the superclass react to the change
            // immediately rather than on the next focus event.
            onWindowFocusChanged(enable);
        }
    }


}
