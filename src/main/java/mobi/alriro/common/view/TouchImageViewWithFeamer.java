/*
 * Plain View that the editor layout holds as its frame layer. EditerForOnPic passes it the
 * selected frame list, or null for no frame, through setFramerList.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import mobi.alriro.common.widget.frame.Frambean;

public class TouchImageViewWithFeamer extends View {

    public TouchImageViewWithFeamer(Context context) {
        super(context);
    }

    public TouchImageViewWithFeamer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFramerList(ArrayList<Frambean> list){
    }
}
