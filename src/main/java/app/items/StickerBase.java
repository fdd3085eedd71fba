package app.items;

import android.content.Context;

/**
 * An entry of the sticker-group list.
 */
public class StickerBase {

    protected Context context;

    public void attach(Context context) {
        this.context = context;
    }
}
