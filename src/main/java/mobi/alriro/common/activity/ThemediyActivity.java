package mobi.alriro.common.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.example.module_gallery.GalleryActivity;

import java.util.ArrayList;

import app.base.lib.common.image.BitmapLoader;

import midatix.github.com.base_libs.Utils.AppState;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import mobi.alriro.common.widget.choosetheme.ThemeBean;
import mobi.alriro.module_collage.CollageActivity;
import mobi.alriro.module_collage.config.CollageConfig;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;

/**
 * The collage editor on the theme chosen in the picker (ChooseThemeManger.choosenum): it first
 * picks the photos in the gallery, in collage mode or, for a diy theme (extra "isDiy"), in
 * freestyle mode; the theme's art then frames the photos.
 */
public class ThemediyActivity extends CollageActivity {

    private static final int PICK_PHOTOS = 1201;
    private static final String KEY_PHOTOS = "photos";
    private Drawable themeArt;
    private ArrayList<Uri> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeBean theme = ChooseThemeManger.getInstance().getList().get(ChooseThemeManger.choosenum);
        themeArt = new BitmapDrawable(getResources(), BitmapLoader.getImageFromAsset(getResources(), theme.getArtPath()));
        border = CollageConfig.getInstance().dp(12);

        boolean diy = getIntent().getBooleanExtra("isDiy", false);
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 1);
        intent.putExtra("start_activity_from_other", true);
        if (diy) {
            intent.putExtra("max_select_pic_key", AppState.maxPicCount - 1);
            intent.putExtra(AppState.KEY_DIY, true);
        } else {
            intent.putExtra(AppState.KEY_COLLAGE, true);
        }
        // Recreated, it keeps the photos already picked, or waits for the gallery that is still open.
        if (savedInstanceState == null) {
            startActivityForResult(intent, PICK_PHOTOS);
        } else if (savedInstanceState.containsKey(KEY_PHOTOS)) {
            photos = savedInstanceState.getParcelableArrayList(KEY_PHOTOS);
            setPhotos(photos);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photos != null) outState.putParcelableArrayList(KEY_PHOTOS, photos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTOS) {
            if (resultCode == RESULT_OK) {
                photos = new ArrayList<>(GalleryActivity.selectedUris);
                setPhotos(photos);
            } else {
                finish();
            }
        }
    }

    @Override
    protected Drawable getCanvasBackground(PuzzleTemplate puzzle) {
        return themeArt;
    }

    /** Back to the theme picker, which stays open below. */
    @Override
    protected void leave() {
        finish();
    }
}
