/*
 * Contract for a renderer that draws onto a Canvas, builds a Layer frame, and receives size,
 * enter, exit and progress events.
 */
package velronex.photoeditor.pictureart.magic.transform;

import android.graphics.Canvas;

import velronex.photoeditor.pictureart.magic.texture.Layer;

public interface Renderer {
    Layer createFrame();

    void draw(Canvas canvas);

    void drawContent(Canvas canvas);

    void enter();

    void exit();

    void onEnter();

    void onExit();

    void onProgress(int progress);

    Renderer prepare();

    void setProgress(int progress);

    void setSize(int width, int height);
}
