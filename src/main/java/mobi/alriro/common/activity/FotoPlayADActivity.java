/*
 * Translucent screen that shows the foto-play ad layout with a black navigation bar and adds no
 * other behaviour.
 */
package mobi.alriro.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import midatix.github.com.base_libs.activity.ads.HomeActivity;

import app.ids.LayoutIds;

public class FotoPlayADActivity extends HomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup sees the translucent flag.
        mIsTranslucentActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_foto_play_ad);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }
}
