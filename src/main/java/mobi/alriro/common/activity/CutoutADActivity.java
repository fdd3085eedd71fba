/*
 * Translucent screen holding an ad cutout view with a black navigation bar. It closes with a
 * stay/slide-down transition, either from the cutout's close callback or from the back key.
 */
package mobi.alriro.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.view.adpop.ADCutout;

import app.res.ids.AnimIds;
import app.ids.ViewIds;
import app.ids.LayoutIds;

public class CutoutADActivity extends HomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class setup runs with the translucent flag already
        // on.
        mIsTranslucentActivity = true;

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cutout_ad);
        // The navigation bar colour setter needs Lollipop or later; older devices keep their
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        ADCutout adCutout = findViewById(ViewIds.ad_cutout);
        adCutout.setClick(new ADCutout.OnCloseListener() {
            @Override
            public void close() {
                finish();
                overridePendingTransition(AnimIds.stay, AnimIds.bottom_down);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 监控/拦截回退键
            finish();
            // Uses the same exit transition as the close callback. Returning false without calling
            // super keeps the default back handling from running.
            overridePendingTransition(AnimIds.stay, AnimIds.bottom_down);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
