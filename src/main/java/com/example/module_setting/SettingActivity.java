/*
 * Builds the settings list from a fixed set of SettingBean rows, redraws it on each resume and
 * routes a tap, by the row's setting ID, to the language, feedback or save-folder screen. onCreate
 * must run before onResume fills listView. Back, from either the button or the key, relaunches
 * home by class name and finishes.
 */
package com.example.module_setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module_setting.file.SettingBean;
import com.example.module_setting.view.SettingItemLayout;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

/**
 * The settings hub: one row each for language, feedback and the save folder. Home finishes when it
 * opens this screen, so leaving it starts home again.
 */
public class SettingActivity extends HomeActivity {

    /**
     * Setting IDs shared by the rows, getValue and open; a row whose ID matches none of them shows
     * an empty value and does nothing on tap.
     */
    private static final int LANGUAGE = 1, FEEDBACK = 2, SAVE_PATH = 3;

    /**
     * Filled once in onCreate; its order is the on-screen row order.
     */
    private final List<SettingBean> settings = new ArrayList<>();
    private ViewGroup listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        setContentView(LayoutRes.activity_setting);
        // When the status bar is made immersive, the top bar is padded down by the status bar's
        // height so its content stays below it.
        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            StatusBarUtils.setImmersiveStatusBar(this, true, true);
            View topBar = findViewById(IdRes.top_bar);
            topBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        ((TextView) findViewById(IdRes.title)).setTypeface(AppState.typeface);
        findViewById(IdRes.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHome();
            }
        });
        listView = findViewById(IdRes.setting_list);
        settings.add(new SettingBean(LANGUAGE, StringRes.setting_language, DrawableRes.setting_icon_language, true));
        settings.add(new SettingBean(FEEDBACK, StringRes.feedback, DrawableRes.setting_icon_feedback, true));
        settings.add(new SettingBean(SAVE_PATH, StringRes.setting_save_path, DrawableRes.setting_icon_folder, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every return, so the rows show the values just chosen.
        listView.removeAllViews();
        for (final SettingBean bean : settings) {
            // Inflated with the list as parent but not attached, so the parent's layout params
            // apply and addView below attaches it exactly once.
            SettingItemLayout item = (SettingItemLayout) LayoutInflater.from(this).inflate(LayoutRes.item_setting, listView, false);
            ((ImageView) item.findViewById(IdRes.item_icon)).setImageResource(bean.getImageResource());
            TextView name = item.findViewById(IdRes.item_name);
            name.setText(bean.getItemName());
            name.setTypeface(AppState.typeface);
            ((TextView) item.findViewById(IdRes.item_value)).setText(getValue(bean.getSettingId()));
            item.findViewById(IdRes.item_arrow).setVisibility(bean.isStatus() ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps refused by AppState.isClickAllowed do nothing.
                    if (!AppState.isClickAllowed()) {
                        return;
                    }
                    open(bean.getSettingId());
                }
            });
            listView.addView(item);
        }
    }

    /**
     * Value shown on the row: the current language name, the saved folder path from preferences
     * (an empty string if none is stored), or empty for feedback.
     */
    private String getValue(int settingId) {
        if (settingId == LANGUAGE) {
            return LanguageActivity.getLanguageName(HomeActivity.info);
        } else if (settingId == SAVE_PATH) {
            return (String) PreferenceUtil.get(this, AppState.prefsName, AppState.savePathKey, "");
        }
        return "";
    }

    private void open(int settingId) {
        if (settingId == LANGUAGE) {
            // LanguageActivity comes back by starting a new hub.
            startActivity(new Intent(this, LanguageActivity.class));
            // Only the language row finishes the hub; feedback and save folder return to it, and
            // onResume then refreshes the values.
            finish();
        } else if (settingId == FEEDBACK) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (settingId == SAVE_PATH) {
            startActivity(new Intent(this, SavePathActvity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToHome();
            // super is skipped for back, so the default back handling does not also run; home is
            // started instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnToHome() {
        AppState.launchActivity(this, "xyz.miviren.collagemaker.CollageHomeActivity");
        finish();
    }
}
