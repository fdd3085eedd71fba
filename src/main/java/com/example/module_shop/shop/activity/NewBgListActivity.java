/*
 * Shows a full-screen pager of banner fragments, starting at the position passed to start(). The
 * banners come from the static list BannerItemAdapterNew.bannerList. onCreate reads that list and
 * the position, inflates the layout and calls init. init pads the root, wires the drag view's hide
 * callback and builds the pager. Dragging to hide, a fragment's close callback and the back key
 * all animate dragView out, then wait 300 ms before finishing with no window transition.
 */
package com.example.module_shop.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.example.module_shop.R;
import com.example.module_shop.shop.adapter.BannerItemAdapterNew;

import java.util.List;

public class NewBgListActivity extends AppCompatActivity {

    private List<NewBannerBean> banners;
    private DragView dragView;
    private int startPosition;

    /**
     * Passing 0, 0 turns off the window exit animation, so the animation already run on dragView
     * is the only visible transition.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * onCreate reads the "key_position" extra back, falling back to 0 when it is absent.
     */
    public static void start(Context context, int startPosition) {
        Intent intent = new Intent(context, NewBgListActivity.class);
        intent.putExtra("key_position", startPosition);
        context.startActivity(intent);
    }

    public void init() {
        RelativeLayout parent = this.findViewById(R.id.bg_list_root);

        // The top padding is one fifth of the screen height, so a 2000-pixel-tall screen gives 400
        // pixels above the content.
        parent.setPadding(0, ScreenUtils.getScreenHeight(this) / 5, 0, 0);

        dragView = this.findViewById(R.id.drag_view);

        dragView.setHideViewListener(new DragView.HideViewListener() {
            @Override
            public void onHide() {
                AnimUtils.dragOut(dragView);
                // The 300 ms delay lets the drag-out animation run before the activity finishes.
                dragView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeActivity();
                    }
                }, 300);
            }
        });

        // init still runs after onCreate has called closeActivity on a null list, because finish()
        // does not stop onCreate, so this return skips building the pager.
        if (banners == null) return;

        ViewPager viewpager = this.findViewById(R.id.bg_view_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches the
        // resumed state. Every fragment shares the one close callback.
        viewpager.setAdapter(new NewBgPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, banners, new NewBgFragment.CloseListener() {
            @Override
            public void onClose() {
                AnimUtils.slideOut(dragView);
                dragView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeActivity();
                    }
                }, 300);
            }
        }));

        // Passing false jumps straight to the start page with no smooth scroll. The slide-in
        // animation then plays on dragView.
        viewpager.setCurrentItem(startPosition, false);
        AnimUtils.slideIn(dragView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView so they apply when the
        // layout first shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        super.onCreate(savedInstanceState);
        // This reads the shared static list by reference. An empty or null list closes the screen,
        // but the rest of onCreate still runs.
        banners = BannerItemAdapterNew.bannerList;

        if (banners == null || banners.size() == 0) {
            closeActivity();
        }

        startPosition = getIntent().getIntExtra("key_position", 0);

        this.setContentView(R.layout.activity_new_bg_list);

        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While AppState.isClickAllowed() is false, every key, including back, is consumed and ignored.
        if (!AppState.isClickAllowed()) return true;

        // The back key takes the same slide-out-then-close path as a fragment's close callback and
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnimUtils.slideOut(dragView);
            dragView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 300);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
