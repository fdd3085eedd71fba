package mobi.alriro.common.widget.color;

/**
 * The border colours of the Magic editor; the border panel's index points into this one array.
 */
public final class ColorPalette {
    private ColorPalette() {
    }

    public static final int[] colors = {
            0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF00ACC1, 0xFF1E88E5, 0xFF5E35B1, 0xFFD81B60, 0xFF8D6E63, 0xFF9E9E9E
    };
}
