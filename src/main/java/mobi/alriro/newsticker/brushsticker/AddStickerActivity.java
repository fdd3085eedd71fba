/*
 * Shows the stickers held in StickerState as a grid of square cells and lets the user reopen the
 * picker. The more button copies StickerState into StickerSelection, the picker's working set, and
 * starts BrushStickerActivity2 with an extra naming this screen. onResume rebuilds the grid from
 * StickerState whenever the screen comes back.
 */
package mobi.alriro.newsticker.brushsticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import midatix.github.com.base_libs.Utils.ScreenUtils;
import mobi.alriro.newsticker.sticker.StickerSelection;
import mobi.alriro.newsticker.sticker.StickerState;
import sticker.module.res.R;

/**
 * Shows the stickers chosen in the brush-sticker picker (StickerState), and reopens the picker to
 * choose more; the picker then goes on from this choice.
 */
public class AddStickerActivity extends Activity {

    private GridLayout grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        grid = findViewById(R.id.add_sticker_grid);
        findViewById(R.id.add_sticker_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before copying makes the working set exactly the current choice, in the
                // same order, with nothing left from before.
                StickerSelection.ids.clear();
                StickerSelection.ids.addAll(StickerState.selectedIds);
                StickerSelection.stickers.clear();
                StickerSelection.stickers.putAll(StickerState.selectedStickers);
                startActivity(new Intent(AddStickerActivity.this, BrushStickerActivity2.class)
                        .putExtra("open_for_AddStickerActivity", true));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        grid.removeAllViews();
        // Cells are a screen width split by the grid's column count: 1080 px over 4 columns gives
        // 270 px.
        int size = ScreenUtils.getScreenWidth(this) / grid.getColumnCount();
        for (String id : StickerState.selectedIds) {
            ImageView image = new ImageView(this);
            image.setTag(id);
            // Each id in selectedIds needs an entry in selectedStickers, whose image is loaded
            // from its file path.
            Glide.with(this).load(new File(StickerState.selectedStickers.get(id).getImagePath())).into(image);
            grid.addView(image, size, size);
        }
    }
}
