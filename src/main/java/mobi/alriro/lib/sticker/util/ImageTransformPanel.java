/*
 * Draws the selection border and control handles around one sticker, and turns touch input into
 * translate, scale, rotate and edge-stretch transforms on it. Each onDraw maps padded
 * sticker-space points through the sticker's final matrix into cornerPoints and edgeHandlePoints
 * and sets the drawables' bounds. The hit tests in onTouchEvent read those same bounds, so a frame
 * must be drawn before a touch can hit any handle. On ACTION_DOWN the hit handle picks a State,
 * and that state routes the rest of the gesture to onRotateDrag, onEdgeDrag, or the move, scale
 * and rotate detectors, whose listeners accumulate into the shared translateX, translateY, scale
 * and rotation fields. When a gesture ends each transform is written back to the sticker's
 * matching matrix and reset to identity, while brush mode bypasses all of this and feeds
 * single-finger strokes to a BrushSticker.
 */
package mobi.alriro.lib.sticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import midatix.github.com.base_libs.Utils.ScreenUtil;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.Arrays;

import mobi.alriro.lib.util.DensityUtils;
import mobi.alriro.lib.sticker.R;
import mobi.alriro.lib.sticker.core.BrushSticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.core.TextStiker;

public class ImageTransformPanel extends Renderable {
  private Context context;
  private StickerRenderable sticker;
  //记录按下的触点位置
  private PointF touchPoint = new PointF();
  /**
   * Chosen on ACTION_DOWN and read on every later event to route the gesture; onRotateDrag and
   * onEdgeDrag put it back to Normal on release.
   */
  private State state = State.Normal;  //状态
  /**
   * Gesture values the listeners accumulate and apply as transient transforms; onTouchEvent resets
   * them to neutral (0, or 1 for scale) when it sees ACTION_UP.
   */
  private float rotation = 0;
  private float translateX = 0; //平移
  private float translateY = 0; //平移
  private float scale = 1; //缩放
  /**
   * Divides handle size, padding and border width so handles keep the same on-screen size when the
   * hosting view is zoomed; e.g. handleSize 45 px at zoom 1.5 gives a 30 px half-width in canvas
   * units.
   */
  private float viewZoom = 1; //控件缩放
  private RotateGestureDetector rotateDetector;
  private MyScaleGestureDetector scaleDetector;
  private MoveGestureDetector moveDetector;
  // center of the object in screen coordinates
  private PointF center;

  /**
   * Screen positions of the west, north, east and south edge midpoints as x,y pairs, rebuilt by
   * updateEdgeHandles only while mirror or stretchable-text handles are shown.
   */
  protected float [] edgeHandlePoints;

  /**
   * Pixel distance between the right stretch handle and the zoom handle below which the stretch
   * handle is hidden; at density 3 this is 54 px.
   */
  private float handleThreshold= ScreenUtil.density* 18;//图片最小化时判断控制点触摸事件的宽度

  //These handle the touch events on the edge handles
  private float touchDeltaX;
  private float touchDeltaY;
  private float edgeSlope;
  private float edgeIntercept;
  /**
   * Finger's starting distance from the opposite handle along the drag axis; the current distance
   * divided by this becomes the stretch scale.
   */
  float edgeOffset;
  private boolean draggingVertical;
  private boolean draggingHorizontal;

  private boolean copyEnabled = false;
  private boolean mirrorEnabled;
  private boolean deleteEnabled = true;
  private boolean flipEnabled;
  private boolean editEnabled = false;
  private boolean lockFlag = false;

  //Handle states
  public static enum State {
    Normal,       //正常
    SpriteChange, //调整贴图
    /**
     * Zoom handle drag: one finger rotates and scales around the sticker centre through
     * onRotateDrag.
     */
    SingleFingleTrans,
    lefttouch,    //向左调整
    righttouch,   //向右调整
    toptouch,     //向上调整
    bottomtouch,  //向下调整
  }

  //The relative square handle offset
  private float handlePadding = 5f;
  private Drawable zoomDrawable;
  private Drawable rightHandleDrawable;
  private Drawable bottomHandleDrawable;
  private Drawable leftHandleDrawable;
  private Drawable topHandleDrawable;
  private Drawable copyDrawable;
  private Drawable mirrorDrawable;
  private Drawable deleteDrawable;
  private Drawable editDrawable;
  /**
   * Static target point shared by every panel; the fixed-angle snap in onTouchEvent treats a
   * centerX of 0 as no target.
   */
  public static int centerX;
  public static int centerY;
  private Refresh refresh;
  private StickerStateCallback stickerStateCallback;

  private int borderColor = Color.rgb(74, 144, 226);
  private boolean mirrorCopy = false;



  //The on-screen px size of control handles
  public int handleSize = 0;

  /**
   * Set in each onDraw from whether the current sticker is a stretchable TextStiker, so touch
   * handling sees the value from the last drawn frame.
   */
  private boolean isText=false;

  //Corner locations of sticker POST-TRANSFORMATION
  protected float[] cornerPoints;

  /**
   * Leaves drawables and detectors null; init must be called before onDraw or any touch.
   */
  public ImageTransformPanel(){
  }

  public ImageTransformPanel(Context context) {
    init(context);
  }

  public void setRefresh(Refresh refresh){
    this.refresh=refresh;
  }

  public void setFlipEnabled(boolean flipEnabled) {
    this.flipEnabled = flipEnabled;
  }

  /**
   * Loads the border colour and handle icons and creates the three gesture detectors; the context
   * is stored first because the right and left handles are loaded through this.context.
   */
  public void init(Context context){
    this.setContext(context);
    this.borderColor = context.getResources().getColor(R.color.border_color);
    this.zoomDrawable = context.getResources().getDrawable(R.drawable.sticker_zoom);
    this.deleteDrawable = context.getResources().getDrawable(R.drawable.sticker_del);
    this.copyDrawable = context.getResources().getDrawable(R.drawable.sticker_copy);
    this.editDrawable = context.getResources().getDrawable(R.drawable.sticker_editor);
    this.rightHandleDrawable = this.context.getResources().getDrawable(R.drawable.stickertouch);
    this.leftHandleDrawable = this.context.getResources().getDrawable(R.drawable.stickertouch);

    scaleDetector = new MyScaleGestureDetector(context, new ScaleListener());
    rotateDetector = new RotateGestureDetector(context, new RotateListener());
    moveDetector = new MoveGestureDetector(context, new MoveListener());
    handleSize = DensityUtils.dip2px(this.context,15);
  }

  public void setZoom(float ratio) {
    this.viewZoom = ratio;
  }

  public StickerRenderable getSticker() {
    return sticker;
  }

  /**
   * Only a different sticker changes state; SpriteChange matches no branch in onTouchEvent, so the
   * next gesture goes to the move, scale and rotate detectors unless ACTION_DOWN hits a handle.
   */
  public void setSticker(StickerRenderable sticker) {
    if (this.sticker != sticker){
      this.sticker = sticker;
      this.state = State.SpriteChange;
    }
  }

  public boolean isMirrorEnabled() {
    return mirrorEnabled;
  }

  /**
   * The mirror, top and bottom drawables are loaded only when enabling, which needs init to have
   * run first; disabling keeps whatever was loaded.
   */
  public void setMirrorEnabled(boolean mirrorEnabled) {
    this.mirrorEnabled = mirrorEnabled;
    if (!mirrorEnabled) return;
    this.mirrorDrawable = this.context.getResources().getDrawable(R.drawable.sticker_mirror);
    this.topHandleDrawable = this.context.getResources().getDrawable(R.drawable.stickertouch);
    this.bottomHandleDrawable = this.context.getResources().getDrawable(R.drawable.stickertouch);
  }

  public void setDeleteEnabled(boolean deleteEnabled) {
    this.deleteEnabled = deleteEnabled;
  }

  /**
   * Mirror-copy mode reuses the copy slot at the bottom-left corner with the mirror icon; turning
   * it off also disables copy.
   */
  public void setMirrorCopy(boolean mirrorCopy) {
    this.mirrorCopy = mirrorCopy;
    if(mirrorCopy){
      this.copyEnabled = true;
      this.copyDrawable = getContext().getResources().getDrawable(R.drawable.sticker_mirror);
    }else{
      this.copyEnabled = false;
      this.copyDrawable = getContext().getResources().getDrawable(R.drawable.sticker_copy);
    }
  }

  //画 操作图标
  public void onDraw(android.graphics.Canvas canvas) {

    // Nothing is drawn, and the handle bounds keep their last values, while hidden, in brush mode,
    // or when the sticker asks to hide its controls.
    if (sticker == null || !visible || sticker.getSticker().isHideControls() || brushMode == true){
      return;
    }
    // Must run before any handle is placed, because both the icon bounds and the later hit tests
    // come from cornerPoints.
    updateCorners();

    drawBorder(canvas);

    if (sticker.getSticker() instanceof TextStiker) {
      TextStiker textStiker = (TextStiker) sticker.getSticker();
      this.isText = textStiker.isStretchable();
    }else {
      this.isText = false;
    }

    // Half-width of each icon; its bounds span twice this around the mapped point.
    float hw = handleSize / viewZoom;
    float hh = handleSize / viewZoom;

    // The zoom handle sits at the mapped bottom-right corner and is always drawn.
    zoomDrawable.setBounds(
        (int) (this.cornerPoints[0] - hw), (int) (this.cornerPoints[1] - hh),
        (int) (this.cornerPoints[0] + hw), (int) (this.cornerPoints[1] + hh));
    zoomDrawable.draw(canvas);

    // Delete goes at top-left, copy at bottom-left and edit at top-right, each drawn only when
    // enabled.
    if (deleteEnabled) {
      deleteDrawable.setBounds(
          (int) (this.cornerPoints[2] - hw), (int) (this.cornerPoints[3] - hh),
          (int) (this.cornerPoints[2] + hw), (int) (this.cornerPoints[3] + hh));
      deleteDrawable.draw(canvas);
    }

    if (copyEnabled) {
      copyDrawable.setBounds(
          (int) (this.cornerPoints[4] - hw), (int) (this.cornerPoints[5] - hh),
          (int) (this.cornerPoints[4] + hw), (int) (this.cornerPoints[5] + hh));
      copyDrawable.draw(canvas);
    }

    if (editEnabled) {
      editDrawable.setBounds(
          (int) (this.cornerPoints[6] - hw), (int) (this.cornerPoints[7] - hh),
          (int) (this.cornerPoints[6] + hw), (int) (this.cornerPoints[7] + hh));
      editDrawable.draw(canvas);
    }

    // Edge midpoints are needed both for the mirror handles and for the single right-hand stretch
    // handle of stretchable text.
    if(mirrorEnabled || isText ){
      updateEdgeHandles();
    }

    // The text stretch handle is drawn at half size, and only when its centre is farther than
    // handleThreshold from the zoom handle's centre; e.g. offsets of 30 and 40 px give a radius of
    // 50, under the 54 px threshold at density 3, so the handle is hidden.
    if (isText) {
      hw = hw / 2;
      hh = hh / 2;
      DebugLog.log( Arrays.toString(this.edgeHandlePoints));
      rightHandleDrawable.setBounds(
          (int) (this.edgeHandlePoints[4] - hw), (int) (this.edgeHandlePoints[5] - hh),
          (int) (this.edgeHandlePoints[4] + hw), (int) (this.edgeHandlePoints[5] + hh));
      Rect rectR = rightHandleDrawable.getBounds();
      Rect rectZ =zoomDrawable.getBounds();

      int radius = (int) Math.sqrt(Math.pow(rectR.centerX()-rectZ.centerX(), 2) + Math.pow(rectR.centerY()-rectZ.centerY(), 2));
      if( radius>handleThreshold) {
          rightHandleDrawable.draw(canvas);

          leftHandleDrawable.setBounds(
              (int) (this.edgeHandlePoints[0] - hw), (int) (this.edgeHandlePoints[1] - hh),
              (int) (this.edgeHandlePoints[0] + hw), (int) (this.edgeHandlePoints[1] + hh));

          // After drawing, the right handle's bounds are widened back to full size, so its touch
          // area is twice the drawn icon's width and height.
          hw = hw * 2;
          hh = hh * 2;
          rightHandleDrawable.setBounds(
              (int) (this.edgeHandlePoints[4] - hw), (int) (this.edgeHandlePoints[5] - hh),
              (int) (this.edgeHandlePoints[4] + hw), (int) (this.edgeHandlePoints[5] + hh));
        }else{
          // When the handles crowd together the panel switches to zoom-drag state, so a following
          // touch that hits no handle is routed to onRotateDrag.
          state = State.SingleFingleTrans;
        }

    }

    // The mirror icon takes the top-right slot shared with the edit icon, and the four edge
    // handles are drawn at half the current icon size.
    if (mirrorEnabled) {
      mirrorDrawable.setBounds(
          (int) (this.cornerPoints[6] - hw), (int) (this.cornerPoints[7] - hh),
          (int) (this.cornerPoints[6] + hw), (int) (this.cornerPoints[7] + hh));
      mirrorDrawable.draw(canvas);

      hw = hw / 2;
      hh = hh / 2;
      //draw each handle
      this.leftHandleDrawable.setBounds(
          (int) (this.edgeHandlePoints[0] - hw), (int) (this.edgeHandlePoints[1] - hh),
          (int) (this.edgeHandlePoints[0] + hw), (int) (this.edgeHandlePoints[1] + hh));
      this.leftHandleDrawable.draw(canvas);

      this.topHandleDrawable.setBounds(
          (int) (this.edgeHandlePoints[2] - hw), (int) (this.edgeHandlePoints[3] - hh),
          (int) (this.edgeHandlePoints[2] + hw), (int) (this.edgeHandlePoints[3] + hh));
      this.topHandleDrawable.draw(canvas);

      this.rightHandleDrawable.setBounds(
          (int) (this.edgeHandlePoints[4] - hw), (int) (this.edgeHandlePoints[5] - hh),
          (int) (this.edgeHandlePoints[4] + hw), (int) (this.edgeHandlePoints[5] + hh));
      this.rightHandleDrawable.draw(canvas);

      this.bottomHandleDrawable.setBounds(
          (int) (this.edgeHandlePoints[6] - hw), (int) (this.edgeHandlePoints[7] - hh),
          (int) (this.edgeHandlePoints[6] + hw), (int) (this.edgeHandlePoints[7] + hh));
      this.bottomHandleDrawable.draw(canvas);
    }
  }

  /*
   * Draw the line border around the post-transformation sticker
   */
  private void drawBorder(android.graphics.Canvas canvas){
    // Stroke width is divided by viewZoom so the line stays 2 dp on screen.
    Paint paint = new Paint();
    paint.setStrokeWidth(DensityUtils.dip2px(getContext(),2)/ viewZoom);
    paint.setColor(borderColor);
    paint.setAntiAlias(true);
    // Stickers tagged for the DIY flow get a dashed, slightly transparent outline with 10 px
    // dashes and 5 px gaps.
    if(isDiySticker()) {
      PathEffect effects = new DashPathEffect(new float[]{10, 5}, 1);
      paint.setPathEffect(effects);
      paint.setAlpha(200);
    }

    // Corners of the sticker rectangle pushed outward by handlePadding in sticker space, clockwise
    // from top-left, then mapped to the screen.
    float[] points = new float[] {
        0 - this.handlePadding, 0 - this.handlePadding,
        sticker.getWidth() + this.handlePadding, 0 - this.handlePadding,
        sticker.getWidth() + this.handlePadding, sticker.getHeight() + this.handlePadding,
        0 - this.handlePadding, sticker.getHeight() + this.handlePadding
    };
    Matrix stickerMatrix = sticker.getFinalMatrix();
    stickerMatrix.mapPoints(points);
    if(!sticker.getSticker().isHideBorder()){
      // Each side is drawn as its own path, reset between sides.
      Path path = new Path();
      paint.setStyle(Paint.Style.STROKE);
      path.moveTo(points[0],points[1]);
      path.lineTo(points[2],points[3]);
      canvas.drawPath(path,paint);
      path.reset();

      path.moveTo(points[2],points[3]);
      path.lineTo(points[4],points[5]);
      canvas.drawPath(path,paint);
      path.reset();

      path.moveTo(points[4],points[5]);
      path.lineTo(points[6],points[7]);
      canvas.drawPath(path,paint);
      path.reset();

      path.moveTo(points[6],points[7]);
      path.lineTo(points[0],points[1]);
      canvas.drawPath(path,paint);
    }
  }

  private boolean brushMode=false;

  public boolean isBrushMode() {
    return brushMode;
  }

  /**
   * Starting and stopping the brush cast the sticker to BrushSticker, so it must be one when set;
   * with no sticker only the flag changes.
   */
  public void setBrushMode(boolean brushMode) {
    this.brushMode = brushMode;
    if(brushMode)
     startBrush();
    else
     stopBrush();
  }

  /**
   * Set after a second finger lifts so MoveListener ignores the first move after
   * moveDetector.reset.
   */
  private boolean skipNextMove=false;
  /**
   * False once a second finger lands in brush mode, so the stroke stays ended until a new
   * ACTION_DOWN arrives.
   */
  private boolean brushActive=true;

  public boolean onTouchEvent(MotionEvent event) {

    if(sticker == null) {
      return false;
    }
    // In brush mode every event is consumed and nothing is transformed; only single-pointer events
    // feed the stroke.
    if(brushMode){
      if (sticker.getSticker() instanceof BrushSticker) {
        BrushSticker brushSticker = (BrushSticker)sticker.getSticker();
        // A second finger ends the current stroke at once.
        if(event.getActionMasked()== MotionEvent.ACTION_POINTER_DOWN){
          brushActive=false;
          if(brushSticker!=null){
            brushSticker.setTouching(false);
            brushSticker.endStroke();
          }
        }
        if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
          brushActive=true;
        }
        if(event.getPointerCount()>1){
          return true;
        }
        if(brushActive){
          if(event.getAction() == MotionEvent.ACTION_DOWN){
            brushSticker.touchDown(event.getX(),event.getY());
            brushSticker.setTouching(true);
          }else if(event.getAction()== MotionEvent.ACTION_MOVE){
            brushSticker.touchMove(event.getX(),event.getY());
          } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
            brushSticker.setTouching(false);
            brushSticker.endStroke();
          }
        }
      }
      return true;
    }
    // Hit testing uses bounds from the last onDraw; zoom wins over every other handle, and edge
    // handles are tested only in mirror mode, in left, right, top, bottom order. When nothing is
    // hit, the earlier state is kept.
    if(event.getAction() == MotionEvent.ACTION_DOWN){
      if(hitZoom((int) event.getX(), (int) event.getY())){
        this.state = State.SingleFingleTrans;
      }else if (mirrorEnabled) {
        if (hitLeft((int) event.getX(), (int) event.getY())) {
          this.state = State.lefttouch;
        } else if (hitRight((int) event.getX(), (int) event.getY())) {
          this.state = State.righttouch;
        } else if (hitTop((int) event.getX(), (int) event.getY())) {
          this.state = State.toptouch;
        } else if (hitBottom((int) event.getX(), (int) event.getY())) {
          this.state = State.bottomtouch;
        }
      }
      // Stretchable text without mirror mode has only the right stretch handle.
      if (isText && !mirrorEnabled && !hitZoom((int) event.getX(), (int) event.getY())) {
        if (hitRight((int) event.getX(), (int) event.getY())) {
          this.state = State.righttouch;
        }
      }

      // Clears the accumulated translation so the move branch can re-seed it from the sticker
      // below.
      this.translateX = 0;
      this.translateY = 0;
    }
    // Once a handle is active, every event of the gesture, including the final up, goes to its
    // drag method and the detectors are skipped.
    if(state == State.SingleFingleTrans){
      onRotateDrag(event);
      return true;
    }else if(state == State.lefttouch) {
      onEdgeDrag(event);
      return true;
    }else if(state == State.righttouch) {
      onEdgeDrag(event);
      return true;
    }else if(state == State.toptouch) {
      onEdgeDrag(event);
      return true;
    }else if(state == State.bottomtouch) {
      onEdgeDrag(event);
      return true;
    }else {
      // Pinch and twist are ignored in mirror mode; the move detector still runs for any pointer
      // count.
      if (event.getPointerCount() >= 2 && !mirrorEnabled) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        // When one of several fingers lifts, translateX/Y are re-seeded from the translate
        // matrix's image of the origin and the move detector is restarted, so the remaining finger
        // continues from the current position instead of jumping.
        if(event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
          float[] point={0,0};
          sticker.getTranslateMatrix().mapPoints(point);
          translateX=point[0];
          translateY=point[1];
          moveDetector.reset(event);
          skipNextMove=true;
        }
      }
      if (moveDetector.onTouchEvent(event)) {
        Matrix transformation = new Matrix();
        // On a new gesture the zeroed translation is mapped through the translate matrix to pick
        // up its current offset; e.g. an offset of (40, 20) seeds translateX 40 and translateY 20,
        // and a 10 px move right then makes translateX 50.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
          float[] point={translateX,translateY};
          sticker.getTranslateMatrix().mapPoints(point);
          translateX=point[0];
          translateY=point[1];
        }
        transformation.postTranslate(this.translateX, this.translateY);
        sticker.setTranslateTransform(transformation);
      }
      // Scale and rotation from the detectors are reapplied as fresh transforms on each
      // multi-touch event.
      if(event.getPointerCount() >= 2 && ! mirrorEnabled) {
        DebugLog.log("双支放大");
        Matrix transformation = new Matrix();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          scale = sticker.getScaleMatrix().mapRadius(scale);
        }
        transformation.postScale(this.scale, this.scale);
        sticker.setScaleTransform(transformation);

        Matrix transformation2 = new Matrix();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          float[] f = new float[9];
          sticker.getRotateMatrix().getValues(f);
          float rotatea = (float) (Math.atan2(f[Matrix.MSKEW_X], f[Matrix.MSCALE_X]) * (180 / Math.PI));
          this.rotation += -rotatea;
        }
        transformation2.postRotate(this.rotation);
        sticker.setRotateTransform(transformation2);
      }

      // On release each matrix is written back through its setter, its transform is cleared to
      // identity, and the accumulated values return to neutral, so the next gesture starts from
      // this one's result.
      if(event.getAction() == MotionEvent.ACTION_UP) {
        sticker.setTranslateMatrix(sticker.getTranslateMatrix());
        sticker.setTranslateTransform(new Matrix());

        sticker.setScaleMatrix(sticker.getScaleMatrix());
        sticker.setScaleTransform(new Matrix());

        sticker.setRotateMatrix(sticker.getRotateMatrix());
        sticker.setRotateTransform(new Matrix());
        this.scale = 1;
        this.rotation = 0;
        this.translateX = 0;
        this.translateY = 0;

        if(isText){
          if(sticker.getSticker() instanceof TextStiker)
          ((TextStiker)sticker.getSticker()).finishStretch();
        }
        // Fixed-angle DIY stickers report a snap result to refresh on release.
        if (isDiySticker()) {
          if (isFixedAngle()) {//用于记角度尺寸
            float angle;
            Matrix stickerMatrix = sticker.getSticker().transform;
            float[] f = new float[9];
            stickerMatrix.getValues(f);
            float rotatea = (float) (Math.atan2(f[Matrix.MSKEW_X], f[Matrix.MSCALE_X]) * (180 / Math.PI));
            // atan2 of the skew-x and scale-x entries is the negated rotation in degrees; only
            // values within ±3 are passed on, and anything else becomes 0. E.g. a sticker rotated
            // 2° gives -2 and reports -2, while one rotated 10° reports 0.
            if (-3 > rotatea || rotatea > 3) {
              angle = 0;
            } else {
              angle = rotatea;
            }
            // Sticker centre mapped to the screen through its transform matrix.
            float[] point = {0, 0};
            point[0] = sticker.getWidth() / 2;
            point[1] = sticker.getHeight() / 2;
            stickerMatrix.mapPoints(point);
            // The centre's offset from (centerX, centerY) is reported only when the centre lies
            // inside a ±handleSize box around that point, otherwise (0, 0); e.g. centerX 500,
            // handleSize 45 and a mapped x of 490 report 10.
            if (centerX != 0) {
              RectF rectF = new RectF(centerX - handleSize, centerY - handleSize, centerX + handleSize, centerY + handleSize);
              if (!rectF.contains(point[0], point[1])) {
                point[0] = 0;
                point[1] = 0;
              }
            } else {
              point[0] = 0;
              point[1] = 0;
            }
            if (refresh != null) {
              if (point[0] != 0) {
                point[0] = centerX - point[0];
                point[1] = centerY - point[1];
              }
              refresh.update(angle, point[0], point[1]);
            }
          }
        }
      }
      return true;
    }
  }

  /**
   * Compares the sticker's tag with a fixed string.
   */
  private boolean isDiySticker() {
    return sticker!=null && sticker.getSticker().tag.equals("fordiy");
  }
  private boolean isFixedAngle() {
    return sticker!=null && sticker.getSticker().fixedAngle;
  }
  public void setCopyEnabled(boolean copy) {
    this.copyEnabled = copy;
  }

  public void setEditEnabled(boolean editEnabled) {
    this.editEnabled = editEnabled;
  }

  /**
   * Does this point hit the copy handle
   */
  public boolean hitCopy(int x, int y) {
    // Hit tests read the bounds set by the last onDraw and return false while the handle is
    // disabled.
    return copyEnabled ?
        this.copyDrawable.getBounds().contains(x, y) :
        false;
  }

  /**
   * Does this point hit the edit handle
   */
  public boolean hitEdit(int x, int y) {
    return editEnabled ?
     this.editDrawable.getBounds().contains(x, y) :
     false;
  }

  /**
   * Does this point hit the mirror handle
   */
  public boolean hitMirror(int x, int y) {
      return mirrorEnabled ?
          this.mirrorDrawable.getBounds().contains(x, y) :
          false;
  }

  public boolean hitLeft(int x, int y) {
      return mirrorEnabled ?
          this.leftHandleDrawable.getBounds().contains(x, y) :
          false;
  }

  public boolean hitRight(int x, int y) {
    return (mirrorEnabled || isText) ?
        this.rightHandleDrawable.getBounds().contains(x, y) :
        false;
  }

  public boolean hitTop(int x, int y) {
      return mirrorEnabled ?
          this.topHandleDrawable.getBounds().contains(x, y) :
          false;
  }

  public boolean hitBottom(int x, int y) {
      return mirrorEnabled ?
          this.bottomHandleDrawable.getBounds().contains(x, y) :
          false;
  }

  /**
   * Zoom and delete are tested without checking any flag, against whatever bounds were last set.
   */
  public boolean hitZoom(int x, int y) {
    return this.zoomDrawable.getBounds().contains(x, y);
  }

  public boolean hitDelete(int x, int y) {
    return this.deleteDrawable.getBounds().contains(x, y);
  }

  /**
   * Stretches the sticker along one axis by the ratio of the finger's current distance from the
   * opposite handle to its distance at touch-down, and translates it by minus half the change.
   */
  public void onEdgeDrag(MotionEvent event) {
    // touchDeltaX/Y are measured from the sticker centre to choose the drag axis, then center is
    // replaced by the opposite handle, which is the reference for every later move.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.touchPoint.set(event.getX(), event.getY());
      this.center = getCenter();
      this.touchDeltaX = touchPoint.x - center.x;
      this.touchDeltaY = touchPoint.y - center.y;

      this.center = getHandleCenter(); //from now on it's the handle's center

      //when the delta is 0, assume vertical alignment (causes dividing by zero issues)
      if (-9 < touchDeltaX && touchDeltaX < 9) {
        this.draggingVertical = true;
        this.edgeOffset = center.y - touchPoint.y;
        //when the delta y is 0, assume horizontal alignment
      } else if (-9 < touchDeltaY && touchDeltaY < 9) {
        this.draggingHorizontal = true;
        this.edgeOffset = center.x - touchPoint.x;
      } else {
        // Otherwise the drag follows the line through the touch point with the slope of the
        // centre-to-touch vector: y = edgeSlope·x + edgeIntercept.
        this.edgeSlope = touchDeltaY / touchDeltaX;
        this.edgeIntercept = touchPoint.y - touchPoint.x * edgeSlope;
        this.edgeOffset = distance(center, touchPoint);
      }

    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      Matrix transformation = new Matrix();
      Matrix transformation2 = new Matrix();

      //Horizontal and vertical edges are handled as special cases
      float newDelta;
      float dx;
      float dy;
      float ax; //intersection point
      float ay;

      //vertical edge
      if (this.draggingHorizontal) {
        newDelta = center.x - event.getX();
        dx = (newDelta - edgeOffset) / 2;
        dy = 0;

        //horizontal edge
      } else if (this.draggingVertical) {
        newDelta = center.y - event.getY();
        dy = (newDelta - edgeOffset) / 2;
        dx = 0;

        //traditional edge
      } else {
        // The finger is projected onto the drag line by intersecting that line with the
        // perpendicular through the finger, of slope -1/edgeSlope; edgeSlope is non-zero here
        // because touchDeltaY lay outside ±9.
        float perp = -1f / edgeSlope;
        ax = (event.getY() - perp * event.getX() - edgeIntercept) / (edgeSlope - perp);
        ay = edgeSlope * ax + edgeIntercept;

        newDelta = distance(center, new PointF(ax, ay));
        dx = (newDelta - edgeOffset) / 2;
        // Turns the half-change along the line into its x component; its sign then depends on
        // which side of the touch-down point the projection lies, and dy follows the slope.
        dx = (float) Math.sqrt((double) dx * dx / (1 + edgeSlope * edgeSlope));
        dx = ax > touchPoint.x ? -1 * dx : dx;
        dy = edgeSlope * dx;
      }
      // Measured against the touch-down values on every move, not incrementally.
      this.scale = newDelta / edgeOffset;

      if (state == State.lefttouch || state == State.righttouch) {
        transformation.postScale(scale, 1); //x scale only
      } else if (state == State.toptouch || state == State.bottomtouch) {
        transformation.postScale(1, scale); //y scale only
      }
      // Text is re-laid out through stretch and the returned width and height are copied into the
      // renderable; the translate transform then gets the identity matrix, so text does not shift.
      if (this.sticker.getSticker() instanceof TextStiker) {
        TextStiker myStik = (TextStiker) this.sticker.getSticker();
        int[] wh = myStik.stretch(this.scale);
        StickerRenderable lStick = this.getSticker();
        lStick.width = wh[0];
        lStick.height = wh[1];
      } else {
        sticker.setScaleTransform(transformation);
        transformation2.setTranslate(-dx, -dy);
      }
      sticker.setTranslateTransform(transformation2);

    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Release or cancel writes the scale and translate matrices back and clears their
      // transforms; the axis flags are cleared so the next touch-down chooses again.
      sticker.setScaleMatrix(sticker.getScaleMatrix());
      sticker.setScaleTransform(new Matrix());
      sticker.setTranslateMatrix(sticker.getTranslateMatrix());
      sticker.setTranslateTransform(new Matrix());
      this.state = State.Normal;
      if (this.sticker.getSticker() instanceof TextStiker) {
        TextStiker textStiker = (TextStiker) sticker.getSticker();
        textStiker.finishStretch();
      }
      this.draggingHorizontal = false;
      this.draggingVertical = false;
    }
  }

  /**
   * Zoom-handle drag: the finger's distance from the sticker centre scales the sticker and its
   * angle around the centre rotates it, both relative to touch-down.
   */
  public void onRotateDrag(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.touchPoint.set(event.getX(), event.getY());
      this.center = getCenter();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if(stickerStateCallback!=null && stickerStateCallback instanceof ScrapStickerCallBack){
        ((ScrapStickerCallBack)stickerStateCallback).onScrapMove();
      }
      Matrix transformation = new Matrix();

      // Needs a centre from a touch-down; until one is recorded the move is ignored.
      if(center == null || touchPoint ==null){
        return ;
      }
      // E.g. touch-down 100 px from the centre with the finger now 150 px away gives scale 1.5
      // about the origin.
      float origDistance = distance(center, touchPoint);
      PointF currentPoint = new PointF(event.getX(), event.getY());
      this.scale = distance(center, currentPoint) / origDistance;
      transformation.setScale(scale, scale, 0, 0);
      sticker.setScaleTransform(transformation);

      //rotation is the angle between the initial and the current touch vector around the center
      Vector2D v1 = new Vector2D(center.x, center.y);
      Vector2D v2 = new Vector2D(touchPoint.x, touchPoint.y);
      v2.subtract(v1);


      Vector2D v3 = new Vector2D(event.getX(), event.getY());
      v3.subtract(v1);

      // The angle from v2 (touch-down vector) to v3 (current vector), in degrees, becomes the
      // rotate transform.
      float ro=(float)Math.toDegrees(v3.angleTo(v2));
      Matrix m = new Matrix();
      m.setRotate(ro);
      sticker.setRotateTransform(m);

    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // Commits scale and rotation and returns to Normal; this drag does not change the
      // translation.
      sticker.setScaleMatrix(sticker.getScaleMatrix());
      sticker.setScaleTransform(new Matrix());
      sticker.setRotateMatrix(sticker.getRotateMatrix());
      sticker.setRotateTransform(new Matrix());
      this.scale = 1;
      this.state = State.Normal;
    }
  }

  public void setTranslateY(float translateY) {
    this.translateY = translateY;
  }

  public void setTranslateX(float translateX) {
    this.translateX = translateX;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * Corner order is zoom at bottom-right, delete at top-left, copy at bottom-left and edit at
   * top-right, each pushed outward by padding scaled for viewZoom before mapping.
   */
  private void updateCorners() {
    float[] corners = new float[8];
    float hd = (handlePadding/viewZoom);
//旋转
    corners[0] = sticker.getWidth() + hd;
    corners[1] = sticker.getHeight() + hd;
//删除
    corners[2] = 0f - hd;
    corners[3] = 0f - hd;
//复制
    corners[4] = 0f - hd;
    corners[5] = sticker.getHeight() + hd;
//编辑
    corners[6] = sticker.getWidth() + hd;
    corners[7] = 0f - hd;

    //map on sticker mapped point
    Matrix stickerMatrix = sticker.getFinalMatrix();
    stickerMatrix.mapPoints(corners);

    this.cornerPoints = corners;
  }

  /**
   * Edge midpoints in west, north, east, south order, pushed out by the unscaled handlePadding
   * before mapping.
   */
  private void updateEdgeHandles() {
    float[] corners = new float[8];
    //west
    corners[0] = 0f - handlePadding;
    corners[1] = sticker.getHeight() / 2f;
    //North
    corners[2] = (sticker.getWidth() / 2f);
    corners[3] = 0f - handlePadding;
    //East
    corners[4] = sticker.getWidth() + handlePadding;
    corners[5] = sticker.getHeight()/2f;
    //South
    corners[6] = (sticker.getWidth() / 2f);
    corners[7] = sticker.getHeight() + handlePadding;

    Matrix stickerMatrix = sticker.getFinalMatrix();
    stickerMatrix.mapPoints(corners);

    this.edgeHandlePoints = corners;
  }

  /**
   * Screen position of the sticker's centre, or null with no sticker.
   */
  private PointF getCenter() {
    if (sticker == null) return null;

    RectF rectF = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
    Matrix stickerMatrix = sticker.getFinalMatrix();
    float [] values = {rectF.centerX(),rectF.centerY()};

    stickerMatrix.mapPoints(values);

    return new PointF(values[0], values[1]);
  }

  //center of the handle opposite to the dragged one
  private PointF getHandleCenter() {
    // Reads the bounds the opposite handle got in the last onDraw; any state other than left,
    // right or top uses the top handle.
    Rect myRect;
    if (this.state == State.lefttouch) {
      myRect = rightHandleDrawable.copyBounds();
    } else if(this.state == State.righttouch){
      myRect = leftHandleDrawable.copyBounds();
    } else if(this.state == State.toptouch){
      myRect = this.bottomHandleDrawable.copyBounds();
    } else {
      myRect = this.topHandleDrawable.copyBounds();
    }
    return new PointF(myRect.centerX(), myRect.centerY());
  }

  private float distance(PointF a, PointF b) {
    return (float) Math.sqrt((b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y));
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
  private void startBrush() {
    if (sticker == null) {
      return;
    }
    BrushSticker myStik = (BrushSticker) sticker.getSticker();
    myStik.startBrush();
  }
  private void stopBrush() {
    if (sticker == null) {
      return;
    }
    BrushSticker myStik = (BrushSticker) sticker.getSticker();
    myStik.stopBrush();
  }

  public void setStickerStateCallback(StickerStateCallback stickerStateCallback) {
    this.stickerStateCallback = stickerStateCallback;
  }



  /**
   * Listeners for touch events
   */

  private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
    @Override
    public boolean onMove(MoveGestureDetector detector, MotionEvent event) {
      // Consumes the single move that follows moveDetector.reset after a finger lifts.
      if(skipNextMove){
        skipNextMove=false;
        return true;
      }
      PointF focusDelta = detector.getFocusDelta();
      ImageTransformPanel.this.translateX += focusDelta.x;
      ImageTransformPanel.this.translateY += focusDelta.y;
      return true;
    }

  }


  private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
    @Override
    public boolean onRotate(RotateGestureDetector detector) {
      // Subtracts each delta so rotation accumulates across the events of the gesture.
      ImageTransformPanel.this.rotation -= detector.getRotationDegreesDelta();
      return true;
    }
    @Override
    public void onRotateEnd(RotateGestureDetector detector) {
      super.onRotateEnd(detector);
    }
    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
      return super.onRotateBegin(detector);
    }

  }

  private class ScaleListener extends MyScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(MyScaleGestureDetector detector) {
      // E.g. scale 1.8 times a factor of 1.2 gives 2.16, clamped to 2.0; the bounds apply to this
      // gesture's pinch scale.
      ImageTransformPanel.this.scale *= detector.getScaleFactor();
      // Don't let the object get too small or too large.
      ImageTransformPanel.this.scale = Math.max(0.5f, Math.min(ImageTransformPanel.this.scale, 2.0f));
      return true;
    }

    @Override
    public boolean onScaleBegin(MyScaleGestureDetector detector) {
      return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(MyScaleGestureDetector detector) {
      super.onScaleEnd(detector);
    }
  }

  /**
   * Receives the snapped angle and centre offset computed on release for fixed-angle DIY stickers.
   */
  public interface Refresh {
    void update(float angle,float x,float y);
  }
}
