/*
 * Shows the splash logo loaded through Glide with full disk caching, runs the inherited Google
 * setup and stores the MERGE_PATTERN preference as true, then hands off to the home screen after a
 * delay.
 */
package xyz.miviren.collagemaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Collage_StartPageActivity extends HomeActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_page_collage);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward; finishing and
        // returning here, before any splash work, keeps the delayed launch of a second home screen
        // from being posted.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The immersive status bar is applied only when the device supports a translucent status
        // bar.
        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            StatusBarUtils.setImmersiveStatusBar(this, false, true);
        }
        ImageView imageView = findViewById(R.id.start_icon);

        Glide.with(this)
                .load(R.mipmap.start_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        initGoogle();

        //设置首次合成设置标示为true
        PreferenceUtil.put(AppState.context, "MERGE_PATTERN", "MERGE_PATTERN", true);


        // The splash stays for 2.2 seconds, then opens home and finishes so back does not return
        // here. Closing the splash before then (onDestroy) cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Collage_StartPageActivity.this, CollageHomeActivity.class));
                finish();
            }
        }, 2200);


    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed before super, so the posted home launch cannot run after
        // the splash is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
