package mobi.alriro.module_collage.core.puzzle;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.module_collage.core.BackgroundInfo;
import mobi.alriro.module_collage.core.PhotoExtras;
import mobi.alriro.module_collage.core.photo.CollagePhotoView;

/**
 * A collage template: its photo cells (one CollagePhotoView each), its list icon and its
 * background.
 */
public class PuzzleTemplate {

    /** The icons ship under assets/collage/icons. */
    public static final String ICON_DIR = "file:///android_asset/collage/icons/";
    /** Margin around the cells of a template on a blurred photo, as a fraction of the side. */
    public static final float BACKGROUND_MARGIN = 0.1f;

    private static final BackgroundInfo PLAIN = new BackgroundInfo(0, false);

    private final String iconPath;
    private final BackgroundInfo backgroundInfo;
    private final List<CollagePhotoView> photoViews = new ArrayList<>();

    public PuzzleTemplate(Context context, String icon, BackgroundInfo backgroundInfo, List<PhotoExtras> cells) {
        this.iconPath = ICON_DIR + icon + ".png";
        this.backgroundInfo = backgroundInfo;
        for (PhotoExtras cell : cells) {
            photoViews.add(new CollagePhotoView(context, cell));
        }
    }

    /**
     * The templates for count photos: a grid (when it is not one row); rows and columns (2 photos on); one large photo over
     * or beside the others (3 on); each photo beside and over its mirror image (up to 3); the grid
     * on the first photo blurred.
     */
    public static List<PuzzleTemplate> getTemplates(Context context, int count) {
        List<PuzzleTemplate> list = new ArrayList<>();
        int columns = (int) Math.ceil(Math.sqrt(count));
        int[] grid = new int[(count + columns - 1) / columns];
        Arrays.fill(grid, columns);
        grid[grid.length - 1] = count - columns * (grid.length - 1);
        if (count == 1 || grid.length > 1) {
            list.add(new PuzzleTemplate(context, "grid", PLAIN, layout(grid, false, 0)));
        }
        if (count > 1) {
            int[] ones = new int[count];
            Arrays.fill(ones, 1);
            list.add(new PuzzleTemplate(context, "rows", PLAIN, layout(ones, false, 0)));
            list.add(new PuzzleTemplate(context, "columns", PLAIN, layout(ones, true, 0)));
        }
        if (count > 2) {
            list.add(new PuzzleTemplate(context, "big", PLAIN, layout(new int[]{1, count - 1}, false, 0)));
            list.add(new PuzzleTemplate(context, "big_side", PLAIN, layout(new int[]{1, count - 1}, true, 0)));
        }
        if (count <= 3) {
            list.add(new PuzzleTemplate(context, "mirror", new BackgroundInfo(0, true), mirror(count, false)));
            list.add(new PuzzleTemplate(context, "mirror_v", new BackgroundInfo(0, true), mirror(count, true)));
        }
        list.add(new PuzzleTemplate(context, "background", new BackgroundInfo(1, false), layout(grid, false, BACKGROUND_MARGIN)));
        return list;
    }

    /**
     * Cells in rows of rows[i] equal cells (columns when byColumns), inside a margin; each takes
     * the next photo.
     */
    static List<PhotoExtras> layout(int[] rows, boolean byColumns, float margin) {
        List<PhotoExtras> cells = new ArrayList<>();
        float size = 1 - 2 * margin;
        for (int r = 0; r < rows.length; r++) {
            float top = margin + size * r / rows.length;
            float bottom = margin + size * (r + 1) / rows.length;
            for (int c = 0; c < rows[r]; c++) {
                float left = margin + size * c / rows[r];
                float right = margin + size * (c + 1) / rows[r];
                RectF cell = byColumns ? new RectF(top, left, bottom, right) : new RectF(left, top, right, bottom);
                cells.add(new PhotoExtras(cell, 0, false, false));
            }
        }
        return cells;
    }

    /** Each photo in a row of two (a column when vertical), the second cell flipped. */
    private static List<PhotoExtras> mirror(int count, boolean vertical) {
        int[] twos = new int[count];
        Arrays.fill(twos, 2);
        List<PhotoExtras> cells = new ArrayList<>();
        for (PhotoExtras cell : layout(twos, vertical, 0)) {
            boolean flipped = cells.size() % 2 == 1;
            cells.add(new PhotoExtras(cell.getCell(), cells.size() / 2 + 1, flipped && !vertical, flipped && vertical));
        }
        return cells;
    }

    public String getIconPath() {
        return iconPath;
    }

    public BackgroundInfo getBackgroundInfo() {
        return backgroundInfo;
    }

    public List<CollagePhotoView> getPhotoViews() {
        return photoViews;
    }
}
