/*
 * Shows a test collage view filling the layout's container, added in code after the content view
 * is set.
 */
package xyz.miviren.collagemaker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class CollageTestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_test);

        ViewGroup vg = (ViewGroup)findViewById(R.id.layout);

        View v = new mobi.alriro.common.view.CollageTestView(this);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        vg.addView(v);
    }
}
