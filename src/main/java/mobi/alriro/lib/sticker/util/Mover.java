/*
 * Advances a simple physics simulation for an array of renderables each time it runs. Positions
 * and angles move by velocity times the seconds since the last run, and gravity lowers the
 * vertical velocity. The renderables bounce off the area edges and get a random velocity kick
 * every 15 seconds, with all state changed in place in their public fields.
 */
package mobi.alriro.lib.sticker.util;

import android.os.SystemClock;

public class Mover implements Runnable {
  private long lastJitterTime;
  private long lastUpdateTime;
  private Renderable[] renderables;
  private int areaHeight;
  private int areaWidth;

  @Override
  public void run() {
    if (this.renderables != null) {
      long now = SystemClock.uptimeMillis();
      long timeSinceLast = now - this.lastUpdateTime;
      float s = 0f;
      // The first run has no previous time, so it moves nothing; e.g. runs 16 ms apart give s =
      // 0.016.
      if (this.lastUpdateTime > 0) {
        s = ((float) timeSinceLast) / 1000f;
      }
      this.lastUpdateTime = now;

      boolean randomlyJitter = (now - this.lastJitterTime > 15000);
      if (randomlyJitter) { this.lastJitterTime = now; }

      for (int i = 0; i < this.renderables.length; i++) {
        Renderable r = this.renderables[i];
        //randomly jiggle
        if (randomlyJitter) {
          // Adds a random value in (-4000, 4000] to each velocity component.
          r.velocityX += 4000f - (float) (Math.random() * 8000);
          r.velocityY += 4000f - (float) (Math.random() * 8000);
        }

        //apply velocities
        r.posX += r.velocityX * s;
        r.posY += r.velocityY * s;
        r.angle += r.angularVelocity * s;

        //falling acceleration
        r.velocityY += -150 * s;

        //bounce off sides
        if ((r.posX < 0 && r.velocityX < 0) ||
            (r.posX > (this.areaWidth - r.width) && r.velocityX > 0)) {

          // Reverses the velocity and damps it to 75%, then clamps the position inside the area;
          // any speed left under 0.1 stops.
          r.velocityX = -0.75f * r.velocityX;
          r.posX = Math.max(0, Math.min(r.posX, this.areaWidth - r.width));
          if (Math.abs(r.velocityX) < 0.1f) {
            r.velocityX = 0;
          }
        }
        if ((r.posY < 0 && r.velocityY < 0) ||
            (r.posY > (this.areaHeight - r.height) && r.velocityY > 0)) {
          r.velocityY = -0.75f * r.velocityY;
          r.posY = Math.max(0, Math.min(r.posY, this.areaHeight - r.height));

          if (Math.abs(r.velocityY) < 0.1f) {
            r.velocityY = 0;
          }
        }
      }
    }
  }
}
