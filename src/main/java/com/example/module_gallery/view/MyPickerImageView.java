/*
 * A selectable picker thumbnail that carries a Uri and a pick number. While the view is selected,
 * drawOverlay tints the whole canvas and draws the number centred in white anti-aliased text sized
 * from the view width.
 */
package com.example.module_gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import midatix.github.com.base_libs.view.image.BaseImageView;

public class MyPickerImageView extends BaseImageView {

    private Uri uri;
    private Rect textBounds;
    private int number;
    private Paint paint = new Paint();



    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        textBounds = new Rect();
    }

    // When selected, tints the image and draws its pick number in the centre.
    @Override
    protected void drawOverlay(Canvas canvas) {
        if (isSelected()) {
            // Text size is half the view width, so a 200 px wide tile draws its number at 100 px.
            paint.setTextSize(getWidth() / 2);
            String text = number + "";
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // x and y are the top-left corner that centres the text's measured bounding box in the
            // view.
            int x = (getWidth() - textBounds.width()) / 2;
            int y = (getHeight() - textBounds.height()) / 2;
            canvas.drawColor(Color.parseColor("#994285F4"));

            // Subtracting left and top turns that box corner into the baseline origin that
            // drawText expects. The top bound is negative above the baseline, so y grows by the
            // text height above it.
            canvas.drawText(number + "", x - textBounds.left, y - textBounds.top, paint);
        }
    }


    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
