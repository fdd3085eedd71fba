package mobi.alriro.module_collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.image.BitmapScaler;
import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.BlurUtils;
import midatix.github.com.base_libs.Utils.DebugLog;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import mobi.alriro.common.activity.SharePhotoActivity;
import mobi.alriro.module_collage.config.CollageConfig;
import mobi.alriro.module_collage.core.BackgroundInfo;
import mobi.alriro.module_collage.core.puzzle.PuzzleLayout;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;
import mobi.alriro.module_collage.view.IconAdapter;
import mobi.alriro.module_collage.view.TemplateAdapter;
import velronex.photoeditor.pictureart.magic.loader.UriBitmapLoader;
import xyz.miviren.collagemaker.R;

/**
 * The collage editor: the photos the gallery hands on (extra EXTRA_URIS) in the templates for
 * their count. A template picked in either list shows full size; Save writes it as a JPEG into
 * the save folder of settings and opens SharePhotoActivity on it.
 */
public class CollageActivity extends HomeActivity {

    /** The photos to arrange, an ArrayList of Uri. */
    public static final String EXTRA_URIS = "collage_uris";
    /** Photos are decoded to at most this longer side. */
    private static final int PHOTO_SIZE = 1024;

    protected PuzzleLayout collageView;
    /** The border around each photo, in px. */
    protected int border = CollageConfig.getInstance().dp(3);
    protected final List<Bitmap> bitmaps = new ArrayList<>();
    private List<PuzzleTemplate> puzzles;
    private TemplateAdapter templateAdapter;
    private IconAdapter iconAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        collageView = findViewById(R.id.collage_view);
        ((TextView) findViewById(R.id.collage_title)).setTypeface(AppState.typeface);
        findViewById(R.id.collage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        findViewById(R.id.collage_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.isClickAllowed()) {
                    save();
                }
            }
        });
        List<Uri> uris = getIntent().getParcelableArrayListExtra(EXTRA_URIS);
        if (uris != null) {
            setPhotos(uris);
        }
    }

    /** Loads the photos in order (unreadable ones are left out), then shows their templates. */
    protected void setPhotos(List<Uri> uris) {
        loadPhoto(uris, 0);
    }

    private void loadPhoto(final List<Uri> uris, final int index) {
        if (index == uris.size()) {
            showTemplates();
            return;
        }
        UriBitmapLoader.load(this, uris.get(index), PHOTO_SIZE, new UriBitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                bitmaps.add(bitmap);
                loadPhoto(uris, index + 1);
            }

            @Override
            public void onError(Exception e) {
                DebugLog.log("cannot read " + uris.get(index) + " " + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPhoto(uris, index + 1);
                    }
                });
            }
        });
    }

    /** Lists the templates for the photos' count, the first one chosen. */
    private void showTemplates() {
        if (bitmaps.isEmpty()) {
            Toast.makeText(this, R.string.comm_opt_failed, Toast.LENGTH_SHORT).show();
            leave();
            return;
        }
        puzzles = PuzzleTemplate.getTemplates(this, bitmaps.size());
        templateAdapter = new TemplateAdapter(this, puzzles, 0);
        templateAdapter.setImages(bitmaps);
        iconAdapter = new IconAdapter(this, puzzles);
        TemplateAdapter.OnItemClickListener listener = new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onClickPosition(View view, int position) {
                select(position);
            }
        };
        templateAdapter.setOnItemClickListener(listener);
        iconAdapter.setOnItemClickListener(listener);
        setList(R.id.collage_templates, templateAdapter);
        setList(R.id.collage_icons, iconAdapter);
        select(0);
    }

    private void setList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    /** Shows the template at position full size and marks it in both lists. */
    private void select(int position) {
        templateAdapter.setSelectedPosition(position);
        iconAdapter.setSelectedPosition(position);
        collageView.setPuzzle(puzzles.get(position), border);
        collageView.setBackground(getCanvasBackground(puzzles.get(position)));
    }

    /** What shows behind the photos: the template's background photo blurred, else white. */
    protected Drawable getCanvasBackground(PuzzleTemplate puzzle) {
        BackgroundInfo info = puzzle.getBackgroundInfo();
        if (!info.hasBackgroundImage()) {
            return new ColorDrawable(Color.WHITE);
        }
        Bitmap photo = BitmapScaler.scaleBitmap(bitmaps.get(info.getBackgroundIndex() - 1), 256, 256);
        return new BitmapDrawable(getResources(), BlurUtils.blur(photo, 10, true));
    }

    /** Writes the collage shown as a JPEG into the save folder and opens SharePhotoActivity on it. */
    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(), Bitmap.Config.ARGB_8888);
        collageView.draw(new Canvas(bitmap));
        File file = new File(AppPaths.getSaveDir(this), "Collage_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.comm_opt_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getString(R.string.collage_saved, file.getParent()), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, SharePhotoActivity.class).putExtra("shareUri", Uri.fromFile(file).toString()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Home finished when it opened the gallery, so leaving starts it again. */
    protected void leave() {
        AppState.launchActivity(this, "xyz.miviren.collagemaker.CollageHomeActivity");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (templateAdapter != null) {
            templateAdapter.clearAll();
        }
    }
}
