/*
 * FrameLayout for one settings row whose setOnClickListener also hands the same listener to six
 * child views found by id, so a tap anywhere on the row reaches it.
 */
package com.example.module_setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.module_setting.R;

public class SettingItemLayout extends FrameLayout {
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Each id must already exist among the inflated children; for a missing one findViewById
        // returns null and this call throws.
        findViewById(R.id.item_icon_layout).setOnClickListener(l);
        findViewById(R.id.item_name).setOnClickListener(l);
        findViewById(R.id.item_root).setOnClickListener(l);
        findViewById(R.id.item_value_layout).setOnClickListener(l);
        findViewById(R.id.item_value).setOnClickListener(l);
        findViewById(R.id.item_arrow).setOnClickListener(l);
    }
    private int getSize(){
        return 0;
    }
    protected SettingItemLayout() {
        super(null);
    }

    /** The constructor layout inflation calls. */
    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
