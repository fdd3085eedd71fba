/*
 * The sticker paths are gathered once, when the view is created. An "asset:" prefix marks a
 * bundled sticker, and a plain path marks a downloaded file. The adapter decodes the bitmap for
 * each path as its row binds and shows it in a padded square ImageView. A tap posts the bitmap
 * only if decoding gave one. onDestroy bumps the panel-closed counter.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lib.base.common.core.service.storage.AppPaths;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.DebugLog;
import velronex.photoeditor.pictureart.magic.ViewIds;

/**
 * Sticker panel: the shipped stickers (assets magic_sticker/) and the ones downloaded from the
 * shop (the sticker folder). A tap posts the sticker bitmap through the view model.
 */
public class StickerFragment extends PanelFragment {

    static final String ASSET_DIR = "magic_sticker";


    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    /** Asset stickers first ("asset:" + path), then downloaded PNG files. */
    List<String> stickerPaths() {
        // Assets come first, so they lead the list shown.
        List<String> paths = new ArrayList<>();
        try {
            for (String name : requireContext().getAssets().list(ASSET_DIR))
                paths.add("asset:" + ASSET_DIR + "/" + name);
        } catch (IOException e) {
            // A failed asset listing is only logged, and the downloaded stickers are still
            // collected.
            DebugLog.log(e);
        }
        // Only one level of group folders is searched. File.listFiles returns null for a plain
        // file or an unreadable folder, so those entries are skipped, and files lying directly in
        // the root are never listed.
        File[] groups = new File(AppPaths.getStickerPath("")).listFiles();
        if (groups != null)
            for (File group : groups) {
                File[] files = group.listFiles();
                if (files != null)
                    for (File file : files)
                        if (file.getName().endsWith(".png")) paths.add(file.getPath());
            }
        return paths;
    }

    Bitmap decode(String path) {
        if (!path.startsWith("asset:")) return BitmapFactory.decodeFile(path);
        // substring(6) drops the "asset:" prefix, for example "asset:magic_sticker/x.png" becomes
        // "magic_sticker/x.png".
        try (InputStream in = requireContext().getAssets().open(path.substring(6))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            DebugLog.log(e);
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getItemCount uses this list, which stays fixed while the view lives.
        List<String> paths = stickerPaths();
        RecyclerView list = setupPanel(view);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView item = new ImageView(parent.getContext());
                int size = AppState.dp2px(56);
                item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                // Padding is one eighth of the side on each edge. For example, a 168 px item
                // leaves 126 px for the image.
                item.setPadding(size / 8, size / 8, size / 8, size / 8);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // A null result from either decode branch leaves the item empty, and its tap does
                // nothing.
                Bitmap bitmap = decode(paths.get(position));
                ((ImageView) holder.itemView).setImageBitmap(bitmap);
                holder.itemView.setOnClickListener(v -> {
                    if (bitmap != null) viewModel.postBitmap(bitmap);
                });
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel stays null if the view was never created.
        if (viewModel != null) viewModel.incrementPanelClosed();
    }
}
