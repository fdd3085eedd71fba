/*
 * Shows one image, named by the "shareUri" intent extra, in a ZoomImageView on a screen with no
 * title bar and a back button that closes it. Glide loads the image at the screen width by that
 * width minus the size45 dimension, the same height given to the view as its maximum.
 */
package mobi.alriro.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import midatix.github.com.base_libs.Utils.ScreenUtils;
import mobi.alriro.common.R;
import mobi.alriro.common.view.ZoomImageView;

public class SharePhotoActivity extends AppCompatActivity {

    ZoomImageView img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_photo);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img = (ZoomImageView) findViewById(R.id.SharePhoto);

        img.setMaxHeight(ScreenUtils.getScreenWidth(this));

        // This later call sets the max height that stays in effect, the same height Glide decodes
        // to below.
        img.setMaxHeight(ScreenUtils.getScreenWidth(SharePhotoActivity.this) - (int) getResources().getDimension(R.dimen.size45));
        String uri = getIntent().getStringExtra("shareUri");
        Glide.with(this).load(uri).override(ScreenUtils.getScreenWidth(SharePhotoActivity.this), ScreenUtils.getScreenWidth(SharePhotoActivity.this) - (int) getResources().getDimension(R.dimen.size45)).into(img);

    }
}
