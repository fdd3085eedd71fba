package velronex.photoeditor.pictureart.magic.dynamic.sprite_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import velronex.photoeditor.pictureart.magic.transform.WatermarkLayer;

import kotlin.jvm.functions.Function0;

/**
 * The watermark above the sprites: kept at the bottom-right of the show rect, a tap on it runs the
 * click callback.
 */
public final class WaterSpriteView extends SpriteView {
  private final WatermarkLayer waterSprite;
  private Function0<Boolean> onClick;

  public WaterSpriteView(Context context, WatermarkLayer waterSprite) {
    super(context, waterSprite);
    this.waterSprite = waterSprite;
  }

  public final WatermarkLayer getWaterSprite() {
    return this.waterSprite;
  }

  public final void setOnClick(Function0<Boolean> onClick) {
    this.onClick = onClick;
  }

  public final void setBgBitmap(Bitmap bitmap) {
    this.waterSprite.setBitmap(bitmap);
    this.waterSprite.layoutWatermark(this.getMeasuredWidth(), this.getMeasuredHeight());
    this.invalidate();
  }

  /**
   * The show rect goes from w0 x h0 to w x h: the watermark is laid out at the new size.
   */
  public final void setSpriteBounds(int w0, int h0, int w, int h) {
    this.waterSprite.setSize(w, h);
    this.waterSprite.layoutWatermark(this.getMeasuredWidth(), this.getMeasuredHeight());
    this.invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.waterSprite.layoutWatermark(w, h);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    this.waterSprite.drawContent(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!this.waterSprite.containsPoint(event.getX(), event.getY())) {
      return false;
    }
    if (event.getAction() == MotionEvent.ACTION_UP && this.onClick != null) {
      return this.onClick.invoke();
    }
    return true;
  }
}
