/*
 * Robolectric tests of GalleryActivity driven by intent extras, where start_activity_key picks a
 * mode and max_select_pic_key can override its limit. The first test serves a temporary folder as
 * device media through FolderMediaProvider, then taps past the limit and checks the toast, the
 * selected Uris and the confirm step. The second checks the default limit each mode shows on the
 * confirm button. selectedItems is static, so each test clears it first.
 */
package com.example.module_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import midatix.github.com.base_libs.Utils.AppState;
import xyz.miviren.collagemaker.FolderMediaProvider;
import xyz.miviren.collagemaker.Screens;

/** The gallery lists the device's photos and picks up to the mode's limit. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsThePhotosAndPicksUpToTheLimit() throws Exception {
        for (String name : new String[]{"a.jpg", "b.png", "c.jpg", "notes.txt"}) {
            new File(folder.getRoot(), name).createNewFile();
        }
        // Makes the files in the temporary folder appear as MediaStore image rows for the gallery
        // to query.
        FolderMediaProvider.serve(folder.getRoot());
        GalleryActivity.selectedItems.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("start_activity_key", 1).putExtra("max_select_pic_key", 2).putExtra(AppState.KEY_DIY, true);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // Four files exist but only three are listed, because notes.txt is not taken as a photo.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Three taps against a limit of two mean the third tap is refused and reported by a toast.
        for (int i = 0; i < 3; i++) {
            Screens.tap(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gallery_limit, 2), ShadowToast.getTextOfLatestToast());
        Uri photos = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Picks are MediaStore image Uris with ids 1 and 2 in tap order; the third photo tapped is
        // absent.
        assertEquals(Arrays.asList(Uri.withAppendedPath(photos, "1"), Uri.withAppendedPath(photos, "2")), GalleryActivity.selectedItems);
        // A picked cell shows its selected state.
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        Screens.tap(gallery.findViewById(R.id.gallery_confirm));
        // Confirming copies the picks into selectedUris and finishes the activity.
        assertEquals(GalleryActivity.selectedItems, GalleryActivity.selectedUris);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void eachModeHasItsDefaultLimit() {
        GalleryActivity.selectedItems.clear();
        int[] keys = {1, 3, 5};
        // With no max extra, modes 1, 3 and 5 fall back to AppState.maxPicCount, 1 and
        // AppState.maxImages respectively.
        int[] limits = {AppState.maxPicCount, 1, AppState.maxImages};
        for (int i = 0; i < keys.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("start_activity_key", keys[i]);
            GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
            // The confirm label formats the number picked (0 here) together with the mode's limit.
            assertEquals(gallery.getString(R.string.gallery_confirm, 0, limits[i]),
                    ((android.widget.TextView) gallery.findViewById(R.id.gallery_confirm)).getText().toString());
        }
    }
}
