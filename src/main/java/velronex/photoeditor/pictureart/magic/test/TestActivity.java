/*
 * Builds a preview screen that replays the layers held in the static MagicActivity.layers list as
 * sprite frames. onCreate reads a target width and height from the launching intent and adds a
 * SpriteGLView of exactly that size, centered in the sprite container. It then converts each layer
 * with createFrame and passes the resulting list to setSprites. The layers list must be filled
 * before this activity starts, since nothing here populates it.
 */
package velronex.photoeditor.pictureart.magic.test;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.MagicActivity;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.SpriteGLView;
import velronex.photoeditor.pictureart.magic.transform.Renderer;

import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends HomeActivity {
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_test);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        //如果有虚拟按键，则给顶部视图设置状态栏高度的padding
        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            View mTopView = findViewById(ViewIds.top_view);
            mTopView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        // Both extras default to 0 when absent, which the check below treats as no size.
        width = getIntent().getIntExtra("key_width", 0);
        height = getIntent().getIntExtra("key_height", 0);

        // Without a positive size no sprite view is created, so the screen shows only its static
        // layout.
        if (width <= 0 || height <= 0) {
            return;
        }

        ViewGroup sprite_layout=(ViewGroup)findViewById(ViewIds.sprite_layout);
        SpriteGLView sprite_view = new SpriteGLView(this);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
        frameLayoutParams.gravity= Gravity.CENTER;
        sprite_view.setLayoutParams(frameLayoutParams);
        sprite_layout.addView(sprite_view);

        List spriteFrames = new ArrayList<>();

        // One frame per layer, in list order; an empty list yields an empty sprite list.
        for (Renderer renderer : MagicActivity.layers) {
            spriteFrames.add(renderer.createFrame());
        }
        sprite_view.setSprites(spriteFrames);
    }
}
