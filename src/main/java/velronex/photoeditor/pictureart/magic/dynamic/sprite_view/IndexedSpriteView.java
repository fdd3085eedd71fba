/*
 * Abstract base for a sprite view that carries a fixed index, a Renderer, two callbacks and an
 * optional EditorViewModel. Subclasses supply layout resizing, combined scale-and-rotate, and
 * angle setting. The constructor gives the same renderer to SpriteView and keeps it here, so
 * getSprite returns the object the superclass was built with.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view;

import android.content.Context;

import velronex.photoeditor.pictureart.magic.transform.Renderer;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class IndexedSpriteView extends SpriteView {
  private final int index;
  private final Renderer sprite;
  private final Function1<float[], Unit> drawArray;
  private final Function1<IndexedSpriteView, Unit> toTop;
  /**
   * Not set by the constructor, so it stays null until setViewModel is called.
   */
  private EditorViewModel viewModel;

  /**
   * Receives the previous and the new width and height together, so an implementation can work
   * from the change rather than only the new size.
   */
  public abstract void setLayoutBounds(int oldWidth, int oldHeight, int newWidth, int newHeight);

  public abstract void scaleAndRotate(float scale, float angle);

  public abstract void setAngle(float angle);

  public final int getMyIndex() {
    return this.index;
  }

  public final Renderer getSprite() {
    return this.sprite;
  }

  public final Function1<float[], Unit> getDrawArray() {
    return this.drawArray;
  }

  public final Function1<IndexedSpriteView, Unit> getToTop() {
    return this.toTop;
  }

  public final EditorViewModel getViewModel() {
    return this.viewModel;
  }

  public final void setViewModel(EditorViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public IndexedSpriteView(Context context, int index, Renderer sprite, Function1<? super float[], Unit> drawArray, Function1<? super IndexedSpriteView, Unit> toTop) {
    super(context, sprite);
    this.index = index;
    this.sprite = sprite;
    // Callers may pass functions typed on a supertype of float[] or IndexedSpriteView. These casts
    // narrow them to the field types and go unchecked at runtime because of generic erasure.
    this.drawArray = (Function1<float[], Unit>)drawArray;
    this.toTop = (Function1<IndexedSpriteView, Unit>)toTop;
  }
}
