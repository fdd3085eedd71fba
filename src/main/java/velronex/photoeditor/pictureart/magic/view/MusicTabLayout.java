/*
 * TabLayout with a helper that builds tabs from a custom item layout holding a normal and a
 * selected TextView. Both views get the same text and the shared AppState typeface, and the new
 * tab is appended to the layout and returned to the caller.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;

import midatix.github.com.base_libs.Utils.AppState;

import com.google.android.material.tabs.TabLayout;

public class MusicTabLayout extends TabLayout {
    public MusicTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MusicTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * text is a string resource id, passed to setText(int).
     */
    public Tab createTextTab(int text) {
        Tab tab = newTab();
        tab.setCustomView(LayoutIds.music_tab_item);
        TextView normalText=tab.getCustomView().findViewById(ViewIds.normal_text);
        TextView selectText=tab.getCustomView().findViewById(ViewIds.select_text);
        // Every new tab starts showing the normal text; nothing here swaps to the selected one.
        normalText.setVisibility(View.VISIBLE);
        selectText.setVisibility(View.GONE);
        normalText.setText(text);
        selectText.setText(text);
        normalText.setTypeface(AppState.typeface);
        selectText.setTypeface(AppState.typeface);
        addTab(tab);
        return tab;
    }
}
