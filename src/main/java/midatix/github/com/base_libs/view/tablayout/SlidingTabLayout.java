/*
 * Fills a horizontal strip with one TextView per title and ties it to a ViewPager both ways: a tab
 * tap sets the pager's page, and a page change recolours the tabs. setViewPager must run before
 * updateTitles or setCurrentTab, since both use the stored pager.
 */
package midatix.github.com.base_libs.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A scrolling strip of text tabs bound to a ViewPager: a tab tap shows its page, and the tab of the
 * shown page is highlighted.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Tab taps are handled by the strip itself; the listener has no callbacks. */
    public interface OnTabLayoutClickListener {
    }

    /**
     * The only direct child, as a HorizontalScrollView allows one; the tabs live inside it.
     */
    private final LinearLayout strip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener is not stored or used.
     */
    public void setTabLayoutClick(OnTabLayoutClickListener listener) {
    }

    public void setViewPager(Context context, ViewPager pager, List<String> titles) {
        viewPager = pager;
        // Each call adds another page listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        updateTitles(titles);
    }

    public void updateTitles(List<String> titles) {
        // All tabs are rebuilt, so the strip always matches the given list.
        strip.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Copied to a final local so each tab's click handler keeps its own position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Recolours the new tabs for the page already shown.
        highlight(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
        highlight(index);
    }

    /**
     * An index with no tab leaves every tab grey; the cast holds because only TextViews are added
     * to the strip.
     */
    private void highlight(int index) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == index ? Color.WHITE : Color.GRAY);
        }
    }
}
