/*
 * Shows a background bitmap through a BitmapRenderer that it both hands to SpriteView and keeps
 * for itself. The renderer draws after the superclass does, and is re-fitted to the view's size on
 * every size change and every new bitmap.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import velronex.photoeditor.pictureart.magic.transform.BitmapRenderer;

public final class BgSpriteView extends SpriteView {
  private final BitmapRenderer bgSprite;

  public BgSpriteView(Context context, BitmapRenderer bgSprite) {
    super(context,bgSprite);
    this.bgSprite=bgSprite;
  }

  public final BitmapRenderer getBgSprite() {
    return this.bgSprite;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if(canvas!=null)
      this.bgSprite.drawContent(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.bgSprite.fitToSize(w, h);
  }

  public final void setBgBitmap(Bitmap bitmap) {
    this.bgSprite.setBitmap(bitmap);
    // Before the first measure pass the measured size is zero; onSizeChanged fits the renderer
    // again once a real size is laid out.
    this.bgSprite.fitToSize(this.getMeasuredWidth(), this.getMeasuredHeight());
    this.invalidate();
  }
}
