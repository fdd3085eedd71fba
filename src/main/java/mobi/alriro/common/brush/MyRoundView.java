/*
 * Draws a filled circle as wide as the view, optionally wrapped in a ring of width side in
 * colorside. Every setter stores its values and calls invalidate, so onDraw always repaints from
 * the current fields.
 */
package mobi.alriro.common.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.common.application.FotoCollageApplication;
import midatix.github.com.base_libs.Utils.AppState;

/**
 * 画圆
 */

public class MyRoundView extends View {
    private Context context;
    /**
     * Starts from FotoCollageApplication.borderwidth and is treated as dp; init and setSide
     * convert it to pixels.
     */
    private int side = FotoCollageApplication.borderwidth;// 边长
    private int colorside = Color.WHITE;// 边长颜色
    private int color = Color.BLACK;// 颜色
    private boolean ishasside = false;//是否有边框

    public MyRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * This constructor runs init, which turns side into pixels; the two-argument constructor does
     * not call init.
     */
    public MyRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        side = AppState.dp2px(side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);// 设置画笔的锯齿效果


        // With a border, the fill stops side pixels inside the edge and the stroke is centred
        // side/2 inside it; for width 100 and side 4, the fill has radius 46 and the 4px stroke at
        // radius 48 covers 46 to 50.
        if (ishasside) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - side, mPaint);
            mPaint.setColor(colorside);
            mPaint.setStrokeWidth(side);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - side / 2, mPaint);
        } else {
            // The radius comes from the width alone, centred at half the width and half the
            // height.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
        }

    }

    public void setIshasside(boolean ishasside) {
        this.ishasside = ishasside;
        invalidate();
    }

    public void setIshasside(boolean ishasside, int color) {
        this.ishasside = ishasside;
        this.color = color;
        invalidate();
    }

    /**
     * side is given in dp and converted here, so callers pass dp values.
     */
    public void setSide(int side, int colorside) {
        this.side = AppState.dp2px(side);
        this.colorside = colorside;
        invalidate();
    }


    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
