package com.example.module_gallery;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_gallery.view.MyPickerImageView;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import mobi.alriro.module_collage.CollageActivity;

/**
 * The photo picker: the device's photos in a grid; a tap picks or drops a photo, up to the
 * mode's limit. Extras: start_activity_key (1 collage and freestyle, 3 one picture, 5 magic),
 * max_select_pic_key, start_activity_from_other.
 */
public class GalleryActivity extends HomeActivity {

    /** The photos picked on this screen, in pick order. */
    public static final List<Uri> selectedItems = new ArrayList<>();
    /** The photos handed on by the last confirm (Magic sets them too). */
    public static List<Uri> selectedUris = new ArrayList<>();

    private final List<Uri> photos = new ArrayList<>();
    private RecyclerView.Adapter<PhotoHolder> adapter;
    private TextView confirmView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        int key = getIntent().getIntExtra("start_activity_key", 1);
        // Opened to pick for another screen (Magic's add, a theme), it starts with nothing ticked.
        if (getIntent().getBooleanExtra("start_activity_from_other", false)) selectedItems.clear();
        maxCount = getIntent().getIntExtra("max_select_pic_key",
                key == 3 ? 1 : key == 5 ? AppState.maxImages : AppState.maxPicCount);

        ((TextView) findViewById(R.id.gallery_title)).setTypeface(AppState.typeface);
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leave();
            }
        });
        confirmView = findViewById(R.id.gallery_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedUris = new ArrayList<>(selectedItems);
                if (handOffToMagic()) return;
                handOn();
                setResult(RESULT_OK);
                finish();
            }
        });

        loadPhotos();
        RecyclerView grid = findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new RecyclerView.Adapter<PhotoHolder>() {
            @Override
            public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PhotoHolder(LayoutInflater.from(GalleryActivity.this).inflate(R.layout.item_gallery, parent, false));
            }

            @Override
            public void onBindViewHolder(PhotoHolder holder, int position) {
                Uri uri = photos.get(position);
                holder.imageView.setUri(uri);
                holder.imageView.setSelected(selectedItems.contains(uri));
                holder.imageView.setNumber(selectedItems.indexOf(uri) + 1);
                Glide.with(GalleryActivity.this).load(uri).centerCrop().into(holder.imageView);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        };
        grid.setAdapter(adapter);
        updateConfirm();
    }

    private void loadPhotos() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
    }

    private void toggle(Uri uri) {
        if (selectedItems.contains(uri)) {
            selectedItems.remove(uri);
        } else if (selectedItems.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.gallery_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedItems.add(uri);
        }
        // Every cell is bound again, since dropping a photo renumbers the later ones.
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirmView.setText(getString(R.string.gallery_confirm, selectedItems.size(), maxCount));
        confirmView.setEnabled(!selectedItems.isEmpty());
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
    private void leave() {
        if (!getIntent().getBooleanExtra("start_activity_from_other", false)) {
            AppState.launchActivity(this, "xyz.miviren.collagemaker.CollageHomeActivity");
        }
        finish();
    }

    // ---- hand-off on confirm ----

    /**
     * Hands the picked photos on by mode. A screen that opened the gallery for photos
     * (start_activity_from_other) reads selectedUris itself. Collage and freestyle (key 1) and one
     * picture (key 3) open the collage editor.
     */
    private void handOn() {
        if (getIntent().getBooleanExtra("start_activity_from_other", false)) {
            return;
        }
        int key = getIntent().getIntExtra("start_activity_key", 1);
        if (key == 1 || key == 3) {
            startActivity(new Intent(this, CollageActivity.class)
                    .putParcelableArrayListExtra(CollageActivity.EXTRA_URIS, new ArrayList<>(selectedUris)));
        }
        // Magic (key 5, and its added photo) is handed off by handOffToMagic before this.
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {
        private final MyPickerImageView imageView;

        PhotoHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(imageView.getUri());
                }
            });
        }
    }

    /**
     * Magic's hand-offs: from Magic's "add" the picked photo goes back as the result's data; in
     * Magic mode (key 5) the picked photos open the Magic editor.
     */
    private boolean handOffToMagic() {
        if (getIntent().getBooleanExtra("key_magic_add_image", false)) {
            setResult(RESULT_OK, new android.content.Intent().setData(selectedItems.get(0)));
            finish();
            return true;
        }
        if (getIntent().getIntExtra("start_activity_key", 1) != 5) return false;
        android.content.Intent intent = new android.content.Intent(this, velronex.photoeditor.pictureart.magic.MagicActivity.class);
        intent.putParcelableArrayListExtra("key_magic_uris", new ArrayList<>(selectedItems));
        startActivity(intent);
        finish();
        return true;
    }
}
