/*
 * A screen that shows a RulerView and a MusicCropView and logs value changes from either one. Both
 * listeners share the field value, so a change is logged only when it differs from the last value
 * seen from either view.
 */
package mobi.alriro.common.activity.test;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import midatix.github.com.base_libs.view.MusicCropView;
import midatix.github.com.base_libs.view.RulerView;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.Random;

public class HcTestPage extends AppCompatActivity{

    public RulerView rulerView;
    public MusicCropView musicCropView;

    /**
     * The last value reported by either view; it starts at 0.
     */
    public float value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_hc_test);
        rulerView = findViewById(ViewIds.rulerview);
        musicCropView = findViewById(ViewIds.musiccropview);

        initViews();



    }

    private void initViews(){
        Random r = new Random();


        rulerView.setValues(50,0,100,1);
        rulerView.setOnValueChangeListener((v,id)->{
               // Repeated callbacks with an unchanged value are ignored.
               if (value != v){
                   value = v;
                   DebugLog.log("value   = "+v);
               }
        });


        musicCropView.setMusicData(0,0,120,0.4f);
        musicCropView.setOnValueChangeListener((v)->{
            // This compares against the same field as the ruler listener, so a crop value equal to
            // the last ruler value is not logged.
            if (value != v){
                value = v;
                DebugLog.log("value   = "+v);
            }
        });




    }
}
