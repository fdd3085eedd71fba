/*
 * RelativeLayout that keeps the first nonzero height it is given and lets a DrawListener paint
 * beneath and on top of its own drawing. Each size change posts a replacement of its layout params
 * built from the current width and the stored height.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 首次测量后保持固定高度的RelativeLayout
 */
public class ConstRelativeLayout extends RelativeLayout {


    private int topViewHeight = 0;

    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    DrawListener drawListener;

    public DrawListener getDrawListener() {
        return drawListener;
    }

    /**
     * Returns the stored height, not a view.
     */
    public int getTopView() {
        return topViewHeight;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // drawBelow runs before super.onDraw and drawAbove after it, so the listener brackets the
        // layout's own drawing.
        if (drawListener != null) {
            drawListener.drawBelow(canvas);
        }
        super.onDraw(canvas);
        if (drawListener != null) {
            drawListener.drawAbove(canvas);
        }
    }

    @Override
    protected void onSizeChanged(final int width, int height, int oldw, int oldh)
    {
        // Only the first nonzero height is kept; a first pass reporting 0 leaves it unset until a
        // later one.
        if (topViewHeight == 0) {
            topViewHeight = height;
        }

        // Posted rather than run inline, so the params are swapped after the current layout pass;
        // the new FrameLayout.LayoutParams replace any margins or rules the old params had.
        post(new Runnable() {
            @Override
            public void run()
            {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,topViewHeight);
                setLayoutParams(lp);
            }
        });
    }


    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    public interface DrawListener {
        /**
         * 绘制在自定义View之下
         */
        void drawBelow(Canvas canvas);

        /**
         * 绘制在自定义View之上
         */
        void drawAbove(Canvas canvas);
    }

}
