package mobi.alriro.module_collage.core.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.appcompat.widget.AppCompatImageView;

import mobi.alriro.module_collage.core.PhotoExtras;

/**
 * One photo of a collage, centre-cropped into its cell. The PuzzleLayout it is added to places
 * it by the cell of its PhotoExtras.
 */
public class CollagePhotoView extends AppCompatImageView {

    private final PhotoExtras extras;
    private Bitmap bitmap;

    public CollagePhotoView(Context context, PhotoExtras extras) {
        super(context);
        this.extras = extras;
        setScaleType(ScaleType.CENTER_CROP);
    }

    public PhotoExtras getImageExtras() {
        return extras;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Shows bm in the cell: centre-cropped, or placed by matrix when one is given, and the view
     * scaled by scaleX/scaleY (1 fills the cell).
     */
    public void setBitmapWithScale(Bitmap bm, Matrix matrix, float scaleX, float scaleY) {
        setImageBitmap(bm);
        if (matrix != null) {
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    /** The border around the photo, in px: the background shows through it. */
    public void setPaddingLayout(int padding) {
        setPadding(padding, padding, padding, padding);
    }
}
