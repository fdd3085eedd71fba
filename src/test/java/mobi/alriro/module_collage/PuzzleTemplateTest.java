/*
 * Checks the collage templates that PuzzleTemplate.getTemplates returns for every photo count from
 * 1 up to AppState.maxPicCount. Cell rectangles are fractions of the canvas, so the tiling test
 * needs three things: each cell lies in the unit square, or in the square inset by the margin; no
 * two cells overlap; and their areas add up to the whole. A second test checks that the photo
 * indices cover 1..count. A third fills the one-photo templates with a marked bitmap through
 * TemplateAdapter and checks that mirror cells show it flipped. The last test opens
 * CollageTestActivity and checks its first view's layout.
 */
package mobi.alriro.module_collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import midatix.github.com.base_libs.Utils.AppState;
import mobi.alriro.common.view.CollageTestView;
import mobi.alriro.module_collage.core.PhotoExtras;
import mobi.alriro.module_collage.core.photo.CollagePhotoView;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;
import mobi.alriro.module_collage.view.TemplateAdapter;
import xyz.miviren.collagemaker.CollageTestActivity;
import xyz.miviren.collagemaker.R;

/** The template rules: cells cover the canvas, every photo shows, mirror cells are flipped. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTemplateTest {

    /**
     * Robolectric's application context, which getTemplates needs to load templates.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cellsCoverTheCanvasOrTheSquareInsideTheMargin() {
        for (int count = 1; count <= AppState.maxPicCount; count++) {
            for (PuzzleTemplate puzzle : PuzzleTemplate.getTemplates(app, count)) {
                // Templates with a background image keep their cells inside a square inset by
                // BACKGROUND_MARGIN on each side; the others use the full 0..1 canvas.
                float margin = puzzle.getBackgroundInfo().hasBackgroundImage() ? PuzzleTemplate.BACKGROUND_MARGIN : 0;
                List<RectF> cells = new ArrayList<>();
                float area = 0;
                for (CollagePhotoView photoView : puzzle.getPhotoViews()) {
                    RectF cell = photoView.getImageExtras().getCell();
                    // The 1e-5 slack lets a cell edge that rounds slightly past the bound still
                    // count as inside.
                    assertTrue(new RectF(margin - 1e-5f, margin - 1e-5f, 1 - margin + 1e-5f, 1 - margin + 1e-5f).contains(cell));
                    for (RectF other : cells) {
                        RectF overlap = new RectF();
                        // setIntersect returns false when there is no overlap; neighbouring cells
                        // share an edge, which gives a zero-area intersection, so only an area of
                        // 1e-6 or more fails.
                        assertTrue(!overlap.setIntersect(cell, other) || overlap.width() * overlap.height() < 1e-6);
                    }
                    cells.add(cell);
                    area += cell.width() * cell.height();
                }
                // With containment and no overlap, equal areas mean the cells tile the inner
                // square; for a margin of 0.05 the cells must sum to 0.9 × 0.9 = 0.81. The icon
                // path is the failure message, so it names the failing template.
                assertEquals(puzzle.getIconPath(), (1 - 2 * margin) * (1 - 2 * margin), area, 1e-4);
            }
        }
    }

    @Test
    public void everyTemplateShowsEveryPhoto() {
        for (int count = 1; count <= AppState.maxPicCount; count++) {
            for (PuzzleTemplate puzzle : PuzzleTemplate.getTemplates(app, count)) {
                TreeSet<Integer> photos = new TreeSet<>();
                // A cell with no positive index gets the next number from 1 upward. For count 3
                // with indices 0, 0, 0 this gives {1, 2, 3}. A set of size count whose largest
                // member is count must be exactly 1..count.
                int next = 1;
                for (CollagePhotoView photoView : puzzle.getPhotoViews()) {
                    int index = photoView.getImageExtras().getImageIndex();
                    photos.add(index > 0 ? index : next++);
                }
                assertEquals(puzzle.getIconPath(), count, photos.size());
                assertEquals(count, (int) photos.last());
            }
        }
    }

    @Test
    public void mirrorCellsShowTheirPhotoFlipped() {
        // Only the top-left pixel is red, so a flip moves the red pixel to (1,0) or (0,1).
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.RED);
        List<PuzzleTemplate> puzzles = PuzzleTemplate.getTemplates(app, 1);
        // The test relies on setImages decoding the photo into the cells of every template in the
        // list.
        new TemplateAdapter(app, puzzles, 0).setImages(Arrays.asList(photo));
        for (PuzzleTemplate puzzle : puzzles) {
            // Only templates whose icon path names a mirror are checked.
            if (!puzzle.getIconPath().contains("mirror")) {
                continue;
            }
            List<CollagePhotoView> cells = puzzle.getPhotoViews();
            assertEquals(Color.RED, cells.get(0).getBitmap().getPixel(0, 0));
            PhotoExtras flip = cells.get(1).getImageExtras();
            // The mirror cell reuses photo 1 instead of holding a second photo.
            assertEquals(1, flip.getImageIndex());
            // Red moves to the opposite corner along the flip.
            int x = flip.isFlipHorizontal() ? 1 : 0;
            int y = flip.isFlipVertical() ? 1 : 0;
            // Exactly one flip axis is set, so red lands on one of the two neighbouring corners,
            // never the opposite diagonal corner.
            assertTrue(x + y == 1);
            assertEquals(Color.RED, cells.get(1).getBitmap().getPixel(x, y));
        }
    }

    @Test
    public void collageTestScreenShowsATemplate() {
        // setup() drives the activity through create, start and resume, so its views are laid out.
        CollageTestActivity activity = Robolectric.buildActivity(CollageTestActivity.class).setup().get();
        CollageTestView view = (CollageTestView) ((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0);
        // The view holds three children, and the first two split its width between them.
        assertEquals(3, view.getChildCount());
        assertEquals(view.getWidth(), view.getChildAt(0).getWidth() + view.getChildAt(1).getWidth());
    }
}
