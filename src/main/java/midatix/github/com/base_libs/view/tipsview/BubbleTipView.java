/*
 * Draws a rounded-rectangle bubble with centred white text and a triangular pointer under it,
 * placed near the left end or, when AppState.isRtl is set, near the right end. setText builds the
 * text paint, stores the bubble width and invalidates, and both onMeasure and onDraw read that
 * width, so setText should run before the view is measured. The view is 44 dp tall: the bubble
 * fills the top 33 dp and the pointer's tip reaches 44 dp.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import midatix.github.com.base_libs.Utils.AppState;

public class BubbleTipView extends View {

    private Paint arrowPaint;
    private Paint bgPaint;
    private Paint textPaint;

    private String text;
    private float textWidth;
    /**
     * -1 marks the baseline offset as not yet computed, so setText works it out only on its first
     * call.
     */
    private float textBaseline = -1;

    public BubbleTipView(Context context) {
        this(context, null);
    }

    public BubbleTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#728DFC"));

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.parseColor("#728DFC"));
        float dp4 = AppState.dp2px(4);
        // Rounds the triangle's corners with a 4 dp radius.
        arrowPaint.setPathEffect(new CornerPathEffect(dp4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arrow sits near the right end of the bubble in RTL, near the left end otherwise
        if (AppState.isRtl) {
            Path path = new Path();
            // Tip 15 dp in from the right edge at 44 dp; the base spans 35 to 5 dp in from the
            // right at 20 dp, so the bubble, drawn next, hides the part above 33 dp.
            path.moveTo(textWidth - AppState.dp2px(15), AppState.dp2px(44));
            path.lineTo(textWidth- AppState.dp2px(35), AppState.dp2px(20));
            path.lineTo(textWidth- AppState.dp2px(5), AppState.dp2px(20));
            path.close();
            canvas.drawPath(path, arrowPaint);
        } else {
            Path path = new Path();
            path.moveTo(AppState.dp2px(15), AppState.dp2px(44));
            path.lineTo(AppState.dp2px(35), AppState.dp2px(20));
            path.lineTo(AppState.dp2px(5), AppState.dp2px(20));
            path.close();
            canvas.drawPath(path, arrowPaint);
        }

        // The pointer is already drawn, so a view without text still shows it; textPaint is null
        // until setText runs, and this return keeps drawText from using it.
        if (TextUtils.isEmpty(text)) return;
        // Painted after the pointer so it covers the pointer's base, leaving only the point below
        // the bubble.
        canvas.drawRoundRect(new RectF(0, 0, textWidth, AppState.dp2px(33)), AppState.dp2px(8), AppState.dp2px(8), bgPaint);
        float x = textWidth / 2f;
        float y = AppState.dp2px(33) / 2f + textBaseline;
        canvas.drawText(text, x, y, textPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the extra dp keeps truncation from clipping the width,
        // e.g. 123.7 px becomes 123 px plus 1 dp.
        setMeasuredDimension((int) textWidth + AppState.dp2px(1), AppState.dp2px(44));
    }

    public void setText(String text) {
        this.text = text;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(AppState.typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2 * AppState.density);
        textPaint.setTextSize(AppState.dp2px(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        // Adds 20 dp of padding, e.g. 80 px of text with dp2px(20) = 40 gives 120 px, and the
        // centred text sits at 60 px.
        textWidth = textPaint.measureText(text) + AppState.dp2px(20);

        // Offset that centres the text vertically, computed once
        if(textBaseline == -1) {
            Paint.FontMetrics FontMetrics = textPaint.getFontMetrics();
            // Half of (-top - bottom), e.g. top -20 and bottom 5 give 7.5 px, which moves the
            // baseline below the middle so the glyphs straddle it.
            textBaseline = -FontMetrics.top / 2f - FontMetrics.bottom / 2f;
        }

        invalidate();
    }
}
