/*
 * Edits the shared editing bitmap with four sliders and hands the result back. onCreate reads
 * AppState.editBitmap, finishing at once if it is null, and builds a label and a SeekBar for each
 * entry of defaultAdjusts. Each bar's listener writes its progress into its own entry, and lifting
 * the finger re-runs apply on the untouched source to refresh the preview. apply turns the four
 * entries, by position, into per-pixel colour changes and returns a new bitmap. OK runs apply once
 * more, saves the result and posts an EventBus map before finishing.
 */
package mobi.alriro.module_gpuimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.adjustmodle.adjust.Bean_Myadjust;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.app.lib.base.cache.FileNameUtil;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import xyz.miviren.collagemaker.R;

/**
 * Adjusts the photo in AppState.editBitmap with brightness, contrast, saturation and warmth
 * sliders (one Bean_Myadjust each, the neutral value in the middle). OK stores the result under
 * AppState.editResultKey and posts "magic_single_bar_filter".
 */
public class AdjustFilterActivity extends HomeActivity {

    /**
     * Holds the four entries in the order apply reads them; each slider listener changes only its
     * own entry.
     */
    private final List<Bean_Myadjust> adjusts = new ArrayList<>();
    /**
     * apply always starts from this bitmap, so repeated previews never stack on earlier
     * adjustments.
     */
    private Bitmap source;
    private ImageView imageView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdjustFilterActivity.class));
    }

    /**
     * apply picks each effect by index, not by name, so reordering this list changes which effect
     * a slider drives.
     */
    static List<Bean_Myadjust> defaultAdjusts() {
        List<Bean_Myadjust> list = new ArrayList<>();
        list.add(new Bean_Myadjust(false, 0, "Brightness", 200, 100, 100, 0));
        list.add(new Bean_Myadjust(false, 0, "Contrast", 200, 100, 100, 0));
        list.add(new Bean_Myadjust(false, 0, "Saturation", 200, 100, 100, 0));
        list.add(new Bean_Myadjust(false, 0, "Warmth", 200, 100, 100, 0));
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adjust_filter_activity);
        source = AppState.editBitmap;
        // Returning right after finish keeps the rest of setup from running without a bitmap.
        if (source == null) {
            finish();
            return;
        }
        imageView = findViewById(R.id.adjust_image);
        imageView.setImageBitmap(source);
        adjusts.addAll(defaultAdjusts());
        LinearLayout sliders = findViewById(R.id.adjust_sliders);
        for (Bean_Myadjust adjust : adjusts) {
            TextView name = new TextView(this);
            name.setText(adjust.getName());
            name.setTypeface(AppState.typeface);
            name.setTextColor(Color.WHITE);
            sliders.addView(name);
            SeekBar bar = new SeekBar(this);
            bar.setMax(adjust.getMaxprogress());
            // Progress is set before the listener is attached, so this starting value does not
            // reach onProgressChanged.
            bar.setProgress(adjust.getProgress());
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    adjust.setProgress(progress);
                    // The flag is true only while the slider sits off its initial value; moving
                    // back to that value clears it.
                    adjust.setHaschange(progress != adjust.getInitialProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The full per-pixel pass runs once per drag, when the finger lifts, rather
                    // than on every progress step.
                    imageView.setImageBitmap(apply(source, adjusts));
                }
            });
            sliders.addView(bar);
        }
        findViewById(R.id.adjust_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.adjust_ok).setOnClickListener(this::onConfirm);
    }

    private void onConfirm(View view) {
        // apply runs again on the final slider values instead of reusing the preview bitmap.
        FileNameUtil.saveBitmap(AppState.editResultKey, apply(source, adjusts));
        Map<String, Object> map = new HashMap<>();
        map.put("type", "magic_single_bar_filter");
        EventBus.getDefault().post(map);
        finish();
    }

    /** Each slider's offset from its neutral value, -1..1, applied pixel by pixel. */
    static Bitmap apply(Bitmap source, List<Bean_Myadjust> adjusts) {
        // Each factor is the slider's offset from its initial value, divided by the span from
        // initial to max. With max 200 and initial 100, progress 150 gives 0.5, 0 gives -1 and 200
        // gives 1.
        float[] k = new float[4];
        for (int i = 0; i < 4; i++) {
            Bean_Myadjust a = adjusts.get(i);
            k[i] = (a.getProgress() - a.getInitialProgress()) / (float) (a.getMaxprogress() - a.getInitialProgress());
        }
        // Brightness shifts every channel by up to ±100, contrast and saturation become factors
        // from 0 to 2, and warmth adds up to 40 to red while taking the same from blue. At k = 0
        // each of them is neutral.
        float brightness = k[0] * 100, contrast = 1 + k[1], saturation = 1 + k[2], warmth = k[3] * 40;
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // grey is the luma with Rec. 601 weights, and saturation scales each channel's
            // distance from it: 0 gives plain grey, while 2 doubles the colour.
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            r = grey + (r - grey) * saturation;
            g = grey + (g - grey) * saturation;
            b = grey + (b - grey) * saturation;
            // Contrast scales around mid-grey 128 before the offsets are added. For r = 200 with
            // contrast 1.5 and nothing else changed: (200 - 128) * 1.5 + 128 = 236.
            r = (r - 128) * contrast + 128 + brightness + warmth;
            g = (g - 128) * contrast + 128 + brightness;
            b = (b - 128) * contrast + 128 + brightness - warmth;
            // Alpha comes from the source pixel. Shifts bind tighter than |, so each clamped
            // channel lands in its own byte.
            pixels[i] = (c & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Rounds, then pins the value to 0..255: 300.4 gives 255, -7 gives 0 and 127.6 gives 128.
     */
    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
