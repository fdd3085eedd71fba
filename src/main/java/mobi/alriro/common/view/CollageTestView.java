package mobi.alriro.common.view;

import android.content.Context;

import mobi.alriro.module_collage.core.photo.CollagePhotoView;
import mobi.alriro.module_collage.core.puzzle.PuzzleLayout;
import mobi.alriro.module_collage.core.puzzle.PuzzleTemplate;

/**
 * Shows a collage template on its own: the first template for three photos, each cell a plain
 * colour (the collage test screen).
 */
public class CollageTestView extends PuzzleLayout {

    private static final int[] COLOURS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00};

    public CollageTestView(Context context) {
        super(context);
        int i = 0;
        for (CollagePhotoView cell : PuzzleTemplate.getTemplates(context, 3).get(0).getPhotoViews()) {
            cell.setBackgroundColor(COLOURS[i++ % COLOURS.length]);
            addView(cell);
        }
    }
}
