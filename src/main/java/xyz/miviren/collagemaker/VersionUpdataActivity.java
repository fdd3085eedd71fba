/*
 * Shows a two-step what's-new screen. The first page plays a collage animation; the button
 * switches to a music animation with a new title, text and button label, and a second press closes
 * the activity. Whether the collage animation is still visible is the only page state the button
 * checks.
 */
package xyz.miviren.collagemaker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import com.airbnb.lottie.LottieAnimationView;

public class VersionUpdataActivity extends HomeActivity {

    public LottieAnimationView collageAnimation, musicAnimation;
    public TextView titleText, subtitleText, contentText;
    public Button updateButton;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_updata_layout);
        collageAnimation = findViewById(R.id.updata_collage);
        musicAnimation = findViewById(R.id.updata_music);
        titleText = findViewById(R.id.updata_title);
        subtitleText = findViewById(R.id.updata_content2);
        contentText = findViewById(R.id.updata_content1);
        contentText.setText(R.string.make_photo);
        updateButton = findViewById(R.id.updata_btn);
        updateButton.setTypeface(AppState.typeface);
        titleText.setTypeface(AppState.typeface);
        subtitleText.setTypeface(AppState.typeface);
        contentText.setTypeface(AppState.typeface);
        // Lottie loads the images each animation refers to from these asset folders.
        collageAnimation.setImageAssetsFolder("updata_collae");
        musicAnimation.setImageAssetsFolder("updata_music");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collageAnimation.getVisibility() == View.VISIBLE) {
                    // INVISIBLE rather than GONE keeps the hidden subtitle's space in the layout.
                    subtitleText.setVisibility(View.INVISIBLE);
                    collageAnimation.setVisibility(View.GONE);
                    musicAnimation.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.add_music);
                    contentText.setText(R.string.add_favorite_music);
                    updateButton.setText(R.string.draft_ok);
                } else {
                    finish();
                }
            }
        });
    }
}
