package velronex.photoeditor.pictureart.magic.dynamic.sprite_view;

import android.content.Context;
import android.view.View;

import velronex.photoeditor.pictureart.magic.transform.Renderer;

/**
 * Base of the views SpriteLayout stacks: one renderer each, and a selected state that
 * clearSelectionState turns off.
 */
public class SpriteView extends View {
  private final Renderer renderer;
  private boolean state;

  public SpriteView(Context context, Renderer renderer) {
    super(context);
    this.renderer = renderer;
  }

  public final Renderer getRenderer() {
    return this.renderer;
  }

  public final boolean getState() {
    return this.state;
  }

  public final void setState(boolean state) {
    this.state = state;
    this.invalidate();
  }
}
