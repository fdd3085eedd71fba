package midatix.github.com.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import velronex.photoeditor.pictureart.magic.loader.UriBitmapLoader;

/**
 * The cut-out screen: extras "uri" (the picked photo) and "type" (a DIY name). The user brushes
 * the part to keep and confirms; the part is saved as a PNG in the cut-out folder
 * (AppState.diyFolder) and its file Uri is the result's data.
 */
public class NewCutoutActivity extends AppCompatActivity {

    /** Who asked for the cut-out. */
    public enum DIY {
        MAGIC
    }

    /** The photo being cut; NewCutBrushFragment brushes over a copy of it. */
    public static Bitmap oldBit;

    /** Set when the photo arrives after the state was saved; the brush is shown on resume. */
    private boolean brushPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cutout);
        UriBitmapLoader.load(this, Uri.parse(getIntent().getStringExtra("uri")), 1280, new UriBitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (isFinishing()) return;
                oldBit = bitmap;
                if (getSupportFragmentManager().isStateSaved()) {
                    brushPending = true;
                    return;
                }
                showBrush();
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> fail());
            }
        });
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (brushPending) {
            brushPending = false;
            showBrush();
        }
    }

    private void showBrush() {
        // The box of the brushed part starts empty (left above right), so only strokes widen it.
        float[] cutterSize = {Float.MAX_VALUE, Float.MAX_VALUE, 0f, 0f};
        NewCutBrushFragment fragment = NewCutBrushFragment.newInstance(cutterSize, false, true, new NewCutBrushFragment.ResultAndErrorListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onResult(Bitmap result) {
                File file = new File(AppPaths.getDir(AppState.diyFolder), System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    result.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    fail();
                    return;
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }

            @Override
            public void onError() {
                fail();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.cutout_container, fragment).commit();
    }

    private void fail() {
        Toast.makeText(this, R.string.cutout_load_failed, Toast.LENGTH_SHORT).show();
        finish();
    }
}
