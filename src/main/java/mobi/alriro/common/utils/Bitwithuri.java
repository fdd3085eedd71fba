/*
 * Mutable holder that pairs an image Uri with its decoded Bitmap and an integer order. The fields
 * are public and can also be read and set through getters and setters.
 */
package mobi.alriro.common.utils;

import android.graphics.Bitmap;
import android.net.Uri;

public class Bitwithuri {
    public Uri uri;
    public Bitmap bitmap;
    public int order;

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public Bitwithuri(Uri uri, Bitmap bitmap, int order) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.order = order;
    }


    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Only drops this holder's reference to the Bitmap; the Bitmap itself is not recycled here.
     */
    public void distorybitmap() {
        bitmap = null;
    }
}
