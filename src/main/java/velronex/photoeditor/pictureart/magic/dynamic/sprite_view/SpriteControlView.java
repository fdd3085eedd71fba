/*
 * Draws the outline of a four-corner quad and places control icons on its corners, with the icon
 * set chosen by SpriteType, then turns touches on those icons into MaskListener callbacks.
 * setPoints must run first: it stores the corners and gives each icon its bounds, which onDraw
 * uses for drawing and the hit tests use for touches. On touch-down the hit tests pick one
 * ControlAction. A scale drag then reports each move through onScale, and every other action fires
 * once on release. Touches are handled only while SpriteLayout reports a selected index other than
 * -100 and points is set.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import velronex.photoeditor.pictureart.magic.DrawableIds;
import velronex.photoeditor.pictureart.magic.IconResources;
import midatix.github.com.base_libs.Utils.AppState;

import kotlin.NoWhenBranchMatchedException;

public final class SpriteControlView extends View {
  // four corners as x,y pairs; an optional fifth pair places the edit icon
  private float[] points;
  /**
   * Chooses which icons setPoints places, onDraw draws and touch-down tests; it starts as NONE,
   * which shows the outline alone.
   */
  private SpriteControlView.SpriteType iconType;
  private SpriteControlView.MaskListener maskListener;
  private Paint linePaint;
  /**
   * Touch point of the scale hit, fixed for the whole drag, so every move's angle is measured from
   * this point and not from the previous move.
   */
  private float startX;
  private float startY;
  /**
   * Mean of the four corners, refreshed only when a scale drag starts, so it stays put while the
   * sprite changes during that drag.
   */
  private float centerX;
  private float centerY;
  /**
   * Distance from the center at the previous move, or at the scale hit, used as the denominator of
   * each move's ratio; it starts at 1.0.
   */
  private float lastDistance;
  /**
   * Angle of the previous move measured from the start point, in degrees; reset to 0 when a
   * gesture ends.
   */
  private float lastAngle;
  /**
   * Written by the hit tests on touch-down and read on move and on release.
   */
  private SpriteControlView.ControlAction action;
  private final Drawable deleteIcon;
  private final Drawable copyIcon;
  private final Drawable animatorIcon;
  private final Drawable scaleIcon;
  private final Drawable editTextIcon;
  private final Drawable editIcon;
  /**
   * Half-widths of the square icon bounds, in pixels; setPoints spans a corner plus or minus these
   * values.
   */
  private final int iconSize;
  private final int editIconSize;

  /**
   * For example, corners (0,0), (100,0), (100,50) and (0,50) give a center of (50,25). A null
   * array, or one shorter than 8, leaves the old center unchanged.
   */
  private final void updateCenter() {
    float[] points = this.points;
    if(points != null) {
      if(points.length >= 8) {
        this.centerX = (points[0] + points[2] + points[4] + points[6]) / (float)4;
        this.centerY = (points[1] + points[3] + points[5] + points[7]) / (float)4;
      }
    }
  }

  /**
   * Returns the angle of (x1,y1) minus the angle of (x2,y2), both seen from (cX,cY), in degrees.
   * For example, center (0,0), first point (0,10) and second point (10,0) give 90 minus 0, so 90.
   * Each atan2 lies between -180 and 180 and the difference is not wrapped, so the result can span
   * -360 to 360.
   */
  private final float angleBetween(double x1, double y1, double x2, double y2, double cX, double cY) {
    double angle1 = Math.atan2(y1 - cY, x1 - cX);
    double angle2 = Math.atan2(y2 - cY, x2 - cX);
    return (float)Math.toDegrees(angle1 - angle2);
  }

  private final double distance(double x1, double y1, double x2, double y2) {
    return Math.sqrt(Math.pow(x1 - x2,(double)2) + Math.pow(y1 - y2,(double)2));
  }

  /**
   * Each hit test checks the icon's current bounds and, on a hit, records its action. A Drawable's
   * bounds start empty, so a test fails until setPoints has placed that icon.
   */
  private final boolean hitDelete(MotionEvent event) {
    if(this.deleteIcon != null) {
      Rect bounds = this.deleteIcon.getBounds();
      if(bounds != null && bounds.contains((int)event.getX(), (int)event.getY())) {
        this.action = SpriteControlView.ControlAction.DELETE;
        return true;
      }
    }
    return false;
  }

  private final boolean hitAnimator(MotionEvent event) {
    if(this.animatorIcon != null) {
      Rect bounds = this.animatorIcon.getBounds();
      if(bounds != null && bounds.contains((int)event.getX(), (int)event.getY())) {
        this.action = SpriteControlView.ControlAction.ANIMATOR;
        return true;
      }
    }
    return false;
  }

  private final boolean hitCopy(MotionEvent event) {
    if(this.copyIcon != null) {
      Rect bounds = this.copyIcon.getBounds();
      if(bounds != null && bounds.contains((int)event.getX(), (int)event.getY())) {
        this.action = SpriteControlView.ControlAction.COPY;
        return true;
      }
    }
    return false;
  }

  private final boolean hitScale(MotionEvent event) {
    if(this.scaleIcon != null) {
      Rect bounds = this.scaleIcon.getBounds();
      if(bounds != null && bounds.contains((int)event.getX(), (int)event.getY())) {
        this.action = SpriteControlView.ControlAction.SCALE;
        // Besides the action, a scale hit stores the touch point and the current center. It seeds
        // lastDistance with their distance, which is the baseline for the first move's ratio.
        this.startX = event.getX();
        this.startY = event.getY();
        this.updateCenter();
        this.lastDistance = (float)this.distance((double)this.startX, (double)this.startY, (double)this.centerX, (double)this.centerY);
        return true;
      }
    }
    return false;
  }

  /**
   * The edit icon counts only when points carries a fifth pair (length 10), the same rule
   * setPoints and onDraw use to place and draw it; a null array fails too.
   */
  private final boolean hitEdit(MotionEvent event) {
    float[] points = this.points;
    if(points != null) {
      if(points.length != 10) {
        return false;
      }
      if(this.editIcon != null) {
        Rect bounds = this.editIcon.getBounds();
        if(bounds != null && bounds.contains((int)event.getX(), (int)event.getY())) {
          this.action = SpriteControlView.ControlAction.EDIT;
          return true;
        }
      }
    }
    return false;
  }

  private final boolean hitEditText(MotionEvent event) {
    if(this.editTextIcon != null) {
      Rect bounds = this.editTextIcon.getBounds();
      if(bounds != null && bounds.contains((int)event.getX(), (int)event.getY())) {
        this.action = SpriteControlView.ControlAction.EDIT_TEXT;
        return true;
      }
    }
    return false;
  }

  public final MaskListener getMaskListener() {
    return this.maskListener;
  }

  public final void setMaskListener(MaskListener maskListener) {
    this.maskListener = maskListener;
  }

  /**
   * Centers each icon's square on a point. BITMAP puts edit on the fifth pair, scale on the third
   * corner and delete on the first. STICKER and TEXT_STICKER put delete, animator and scale on
   * corners one to three, and copy or edit-text on the fourth. For example, an iconSize of 30 px
   * at corner (100,200) gives bounds (70,170,130,230).
   */
  public final void setPoints(float[] points, SpriteControlView.SpriteType iconType) {
    this.points = points;
    this.iconType = iconType;
    if(points != null) {
      // Returns without invalidating, so the icons keep the bounds from the previous call while
      // the shorter array is stored. A null array skips placement but still redraws.
      if(points.length < 8) {
        return;
      }
      switch(iconType) {
        case BITMAP:
          if(points.length == 10 && this.editIcon != null) {
            this.editIcon.setBounds((int)(points[8] - (float)this.editIconSize), (int)(points[9] - (float)this.editIconSize), (int)(points[8] + (float)this.editIconSize), (int)(points[9] + (float)this.editIconSize));
          }

          if(this.scaleIcon != null) {
            this.scaleIcon.setBounds((int)(points[4] - (float)this.iconSize), (int)(points[5] - (float)this.iconSize), (int)(points[4] + (float)this.iconSize), (int)(points[5] + (float)this.iconSize));
          }

          if(this.deleteIcon != null) {
            this.deleteIcon.setBounds((int)(points[0] - (float)this.iconSize), (int)(points[1] - (float)this.iconSize), (int)(points[0] + (float)this.iconSize), (int)(points[1] + (float)this.iconSize));
          }
          break;
        case STICKER:
          if(this.deleteIcon != null) {
            this.deleteIcon.setBounds((int)(points[0] - (float)this.iconSize), (int)(points[1] - (float)this.iconSize), (int)(points[0] + (float)this.iconSize), (int)(points[1] + (float)this.iconSize));
          }

          if(this.animatorIcon != null) {
            this.animatorIcon.setBounds((int)(points[2] - (float)this.iconSize), (int)(points[3] - (float)this.iconSize), (int)(points[2] + (float)this.iconSize), (int)(points[3] + (float)this.iconSize));
          }

          if(this.scaleIcon != null) {
            this.scaleIcon.setBounds((int)(points[4] - (float)this.iconSize), (int)(points[5] - (float)this.iconSize), (int)(points[4] + (float)this.iconSize), (int)(points[5] + (float)this.iconSize));
          }

          if(this.copyIcon != null) {
            this.copyIcon.setBounds((int)(points[6] - (float)this.iconSize), (int)(points[7] - (float)this.iconSize), (int)(points[6] + (float)this.iconSize), (int)(points[7] + (float)this.iconSize));
          }
          break;
        case TEXT_STICKER:
          if(this.deleteIcon != null) {
            this.deleteIcon.setBounds((int)(points[0] - (float)this.iconSize), (int)(points[1] - (float)this.iconSize), (int)(points[0] + (float)this.iconSize), (int)(points[1] + (float)this.iconSize));
          }

          if(this.animatorIcon != null) {
            this.animatorIcon.setBounds((int)(points[2] - (float)this.iconSize), (int)(points[3] - (float)this.iconSize), (int)(points[2] + (float)this.iconSize), (int)(points[3] + (float)this.iconSize));
          }

          if(this.scaleIcon != null) {
            this.scaleIcon.setBounds((int)(points[4] - (float)this.iconSize), (int)(points[5] - (float)this.iconSize), (int)(points[4] + (float)this.iconSize), (int)(points[5] + (float)this.iconSize));
          }

          if(this.editTextIcon != null) {
            this.editTextIcon.setBounds((int)(points[6] - (float)this.iconSize), (int)(points[7] - (float)this.iconSize), (int)(points[6] + (float)this.iconSize), (int)(points[7] + (float)this.iconSize));
          }
          break;
        case NONE:
          break;
        default:
          throw new NoWhenBranchMatchedException();
      }
    }

    this.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if(canvas != null) {
      float[] points = this.points;
      if(points != null) {
        if(points.length < 8) {
          return;
        }

        // Closes the outline from corner one through four and back to one; the icons drawn
        // afterwards cover the lines.
        canvas.drawLine(points[0], points[1], points[2], points[3], this.linePaint);
        canvas.drawLine(points[2], points[3], points[4], points[5], this.linePaint);
        canvas.drawLine(points[4], points[5], points[6], points[7], this.linePaint);
        canvas.drawLine(points[6], points[7], points[0], points[1], this.linePaint);
        // Draws only the icons that setPoints placed for the same type, so a type's icons and its
        // hit tests always agree.
        switch(this.iconType) {
          case BITMAP:
            if(points.length == 10 && this.editIcon != null) {
              this.editIcon.draw(canvas);
            }

            if(this.scaleIcon != null) {
              this.scaleIcon.draw(canvas);
            }

            if(this.deleteIcon != null) {
              this.deleteIcon.draw(canvas);
            }
            break;
          case STICKER:
            if(this.scaleIcon != null) {
              this.scaleIcon.draw(canvas);
            }

            if(this.deleteIcon != null) {
              this.deleteIcon.draw(canvas);
            }

            if(this.copyIcon != null) {
              this.copyIcon.draw(canvas);
            }

            if(this.animatorIcon != null) {
              this.animatorIcon.draw(canvas);
            }
            break;
          case TEXT_STICKER:
            if(this.scaleIcon != null) {
              this.scaleIcon.draw(canvas);
            }

            if(this.deleteIcon != null) {
              this.deleteIcon.draw(canvas);
            }

            if(this.animatorIcon != null) {
              this.animatorIcon.draw(canvas);
            }

            if(this.editTextIcon != null) {
              this.editTextIcon.draw(canvas);
            }
        }
      }
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Anything that fails this check goes to View's default handling.
    if(event!=null&&SpriteLayout.Companion.getSelectedIndex()!=-100&&points!=null) {
      switch(event.getAction()) {
          case MotionEvent.ACTION_DOWN:
              // Hit tests run in order and stop at the first hit, so where icons overlap scale
              // wins, then delete. A touch-down that hits nothing returns false, so the view
              // receives no further events from that gesture.
              switch (iconType) {
                  case BITMAP:
                      if (hitScale(event)||hitDelete(event)||hitEdit(event)) {
                          return true;
                      }
                      break;
                  case STICKER:
                      if (hitScale(event)||hitDelete(event)||hitCopy(event)||hitAnimator(event)) {
                          return true;
                      }
                      break;
                  case TEXT_STICKER:
                      if (hitScale(event)||hitDelete(event)||hitAnimator(event)||hitEditText(event)) {
                          return true;
                      }
                  case NONE:
                      break;
              }
              return false;
          case MotionEvent.ACTION_MOVE:
              // Each move reports the ratio of the new distance to the previous one and the angle
              // change since the previous move, so the listener applies increments. For example,
              // with center (0,0), previous distance 50 and the finger at (0,100), the ratio is
              // 2.0. With start (100,0) the angle is 90, and if lastAngle was 60 the reported
              // change is 30.
              if(action==ControlAction.SCALE){
                  float newAngle=angleBetween((double)event.getX(), (double)event.getY(), (double)startX, (double)startY, (double)centerX, (double)centerY);
                  float newScale=(float)distance((double)event.getX(), (double)event.getY(), (double)centerX, (double)centerY);
                  float deltaScale=newScale/lastDistance;
                  if (maskListener!=null){
                      maskListener.onScale(deltaScale,(newAngle-lastAngle));
                  }
                  lastAngle=newAngle;
                  lastDistance=newScale;
                  return true;
              }
              // Moves during any other action, or with none, are not consumed here.
              return super.onTouchEvent(event);
          case MotionEvent.ACTION_CANCEL:
          // Callbacks fire on release only, for the action chosen at ACTION_DOWN; cancel fires none.
          // State is then cleared so the next gesture starts from NONE with a zero angle.
          case MotionEvent.ACTION_UP:
              if (event.getAction()==MotionEvent.ACTION_CANCEL) action=ControlAction.NONE;
              switch (action) {
                  case EDIT:
                      if (maskListener!=null) {
                          maskListener.onEdit();
                      }
                      break;
                  case SCALE:
                      break;
                  case EDIT_TEXT:
                      if (maskListener!=null)
                          maskListener.onEditText();
                      break;
                  case ANIMATOR:
                      if (maskListener!=null)
                          maskListener.onAnimate();
                      break;
                  case COPY:
                      if (maskListener!=null)
                          maskListener.onCopy();
                      break;
                  case DELETE:
                      if (maskListener!=null)
                          maskListener.onDelete();
                      break;
                  case NONE:
                      break;
              }
              // This reset also follows a scale drag, so the next drag's first angle change is
              // measured from 0; lastDistance is reseeded by hitScale instead.
              action=ControlAction.NONE;
              lastAngle=0f;
              return super.onTouchEvent(event);
              default:
                  return super.onTouchEvent(event);
      }
    } else {
        return super.onTouchEvent(event);
    }
  }

  /**
   * Loads all six icon drawables up front. Every draw and hit test checks its drawable for null
   * before using it.
   */
  public SpriteControlView(Context context) {
    super(context);
    this.action = SpriteControlView.ControlAction.NONE;
    this.iconType = SpriteControlView.SpriteType.NONE;
    this.lastDistance = 1.0F;
      Context viewContext = this.getContext();
      Resources resources = viewContext.getResources();
      this.scaleIcon = ResourcesCompat.getDrawable(resources, IconResources.scale, null);
      resources = viewContext.getResources();
      this.deleteIcon = ResourcesCompat.getDrawable(resources, IconResources.delete, null);
      resources = viewContext.getResources();
      this.copyIcon = ResourcesCompat.getDrawable(resources, IconResources.copy, null);
      resources = viewContext.getResources();
      this.animatorIcon = ResourcesCompat.getDrawable(resources, IconResources.animator, null);
      resources = viewContext.getResources();
      this.editTextIcon = ResourcesCompat.getDrawable(resources, IconResources.editText, null);
      resources = viewContext.getResources();
      this.editIcon = ResourcesCompat.getDrawable(resources, DrawableIds.edit, null);
      Paint paint = new Paint();
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      // One density-independent pixel in screen pixels, so the outline looks equally thin on any
      // display density.
      paint.setStrokeWidth(this.getResources().getDisplayMetrics().density * (float)1);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setColor(Color.WHITE);
      this.linePaint = paint;
      // 15 dp gives 30 dp-wide scale, delete, copy, animator and edit-text icons; the edit icon
      // becomes 48 dp wide.
      this.iconSize = AppState.dp2px(15.0F);
      this.editIconSize = AppState.dp2px(24.0F);
  }

  /**
   * onScale receives the per-move distance ratio and angle change in degrees. The other callbacks
   * fire once on release for the icon chosen at touch-down, even if the finger has moved off that
   * icon.
   */
  public interface MaskListener {
    void onDelete();
    void onAnimate();
    void onCopy();
    void onScale(float scale,float angle);
    void onEditText();
    void onEdit();
  }

  /**
   * The action of the current gesture, chosen on touch-down and back to NONE between gestures.
   */
  public static enum ControlAction {
    NONE,
    SCALE,
    DELETE,
    ANIMATOR,
    COPY,
    EDIT,
    EDIT_TEXT;
  }

  /**
   * Picks the icon set. BITMAP uses scale, delete and the optional edit icon, STICKER adds
   * animator and copy, TEXT_STICKER adds animator and edit-text, and NONE uses no icons.
   */
  public static enum SpriteType {
    NONE,
    BITMAP,
    STICKER,
    TEXT_STICKER;
  }
}
