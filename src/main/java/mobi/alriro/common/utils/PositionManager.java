package mobi.alriro.common.utils;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the Magic editor puts each photo: a centre on a 360-unit square, the side of the square a
 * photo's area is scaled to, and a tilt. layouts.get(n - 1) holds the arrangements for n photos
 * (1 to 15): a straight grid and a tilted one.
 */
public final class PositionManager {
    private static final int MAX_PHOTOS = 15;
    public static final List<List<PositionManager[]>> layouts = new ArrayList<>();

    private final float size;
    private final float rotation;
    private final PointF center;

    public PositionManager(float x, float y, float size, float rotation) {
        this.center = new PointF(x, y);
        this.size = size;
        this.rotation = rotation;
    }

    public float getSize() {
        return size;
    }

    public float getRotation() {
        return rotation;
    }

    public PointF getCenter() {
        return center;
    }

    public static void initPositions() {
        if (!layouts.isEmpty()) return;
        for (int n = 1; n <= MAX_PHOTOS; n++) {
            List<PositionManager[]> forCount = new ArrayList<>();
            forCount.add(grid(n, 0f));
            forCount.add(grid(n, 8f));
            layouts.add(forCount);
        }
    }

    /** n cells row by row; tilt alternates sign from cell to cell. */
    private static PositionManager[] grid(int n, float tilt) {
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (int) Math.ceil(n / (float) cols);
        float cell = 360f / Math.max(cols, rows);
        float top = (360f - rows * cell) / 2f;
        PositionManager[] cells = new PositionManager[n];
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            int inRow = Math.min(cols, n - row * cols);
            float left = (360f - inRow * cell) / 2f;
            float x = left + (i % cols + 0.5f) * cell;
            float y = top + (row + 0.5f) * cell;
            cells[i] = new PositionManager(x, y, cell * 0.8f, i % 2 == 0 ? -tilt : tilt);
        }
        return cells;
    }
}
