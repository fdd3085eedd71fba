/*
 * ImageView that draws its image shrunk by scale and clipped to a rounded rectangle, then darkens
 * the part right of the current progress and marks that boundary with a white vertical line.
 * Progress is a percentage: at 100 or more only the clipped image is drawn. Corner radii come from
 * setCornerRadii and are read on every draw.
 */
package velronex.photoeditor.pictureart.magic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppState;

public class SaveProgressView extends ImageView {

    // 用于绘制进度右侧遮罩的画笔
    private Paint maskPaint;
    // 用于绘制进度条边界线条的画笔
    private Paint borderPaint;
    // 当前进度
    private float progress;
    // 缩放比例，默认为0.9
    public float scale = 0.9f;
    // 圆角矩形的半径数组
    public float[] cornerRadii;
    public int inset;

    public SaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化画笔
        initPaints(context);
    }

    private void initPaints(Context context) {
        // 初始化边界线条的画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setStrokeWidth(2 * AppState.density);

        // 初始化遮罩的画笔
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#99232323"));
        maskPaint.setStyle(Paint.Style.FILL);

        // 计算插值和矩形区域
        inset = (int) (9 * AppState.density);
        new Rect(inset, inset, getWidth() - inset, getHeight() - inset);
        getWidth();
        // Zero radii make the initial clip a plain rectangle.
        setCornerRadii(0, 0, 0, 0);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Eight values, an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, as Path.addRoundRect expects.
        cornerRadii = new float[8];
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
    }

    /**
     * Not clamped; onDraw reads the value as 0..100.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example with a 200x100 view, scale 0.9 and progress 40: startX 10, startY 5, progressX
        // 80 and progressX0 72.
        float startX = (getWidth() - getWidth() * scale) / 2;
        float startY = (getHeight() - getHeight() * scale) / 2;

        float progressScale = progress / 100;
        float progressX = getWidth() * progressScale;
        float progressX0 = progressX * scale;


        canvas.save();
        // The translation is applied in scaled units, so in the example the image spans x 9 to
        // 189.
        canvas.scale(scale,scale);
        canvas.translate(startX,startY);
        Path path = new Path();
        RectF rect_f = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect_f, cornerRadii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();

        canvas.save();
        // The mask and line are drawn unscaled and shifted right by startX: in the example the
        // mask covers x 82 to 190 and y 4.5 to 95, and the line runs at x 82 over the full height.
        canvas.translate(startX,0);
        if (progress < 100) {
            // 绘制右边的遮罩矩形
            canvas.drawRect(progressX0, 0 + startY*scale, getWidth()*scale, getHeight()-startY, maskPaint);
            canvas.drawLine(progressX0, 0, progressX0, getHeight(), borderPaint);
        }
        canvas.restore();
    }
}
