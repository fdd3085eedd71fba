package midatix.github.com.base_libs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import xyz.miviren.collagemaker.R;

/**
 * The rewarded-ad screen, over the ad stand-in: it shows the ad unit of the extra "unit"; watching
 * it to the end returns 1002 (rewarded), leaving returns nothing.
 */
public class RewardedActivity extends Activity {

    public static final int RESULT_REWARDED = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded);
        ((TextView) findViewById(R.id.rewarded_unit)).setText(getIntent().getStringExtra("unit"));
        findViewById(R.id.rewarded_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_REWARDED);
                finish();
            }
        });
    }
}
