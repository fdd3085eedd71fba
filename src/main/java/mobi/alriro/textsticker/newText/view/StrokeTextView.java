/*
 * Draws an editable text sticker as a TextView that paints its own background and then its text in
 * up to three passes: shadow, outline and fill. The fill is drawn either as whole lines or one
 * character at a time with per-character colours. Style setters store values in public fields and
 * then call redraw or resizeToText. resizeToText sets the width from the measured text and flags a
 * reposition, which onSizeChanged applies through applyPendingPosition so the view keeps its
 * previous centre, or is centred once in the container. onTouchEvent moves the view by
 * translation, detects double taps and reports touch-down, drag and double tap to a ClickCallBack,
 * which must be set before touches arrive. copyView builds a new view that carries this view's
 * style, geometry and touch state.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ScreenUtils;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.DebugLog;
import mobi.alriro.textsticker.R;

/**
 * 文本控件
 */
public class StrokeTextView extends AppCompatTextView {
    /**
     * When true, resizeToText returns at once and leaves the width unchanged; setAlreadyDrag
     * forces it back to false for single-line text.
     */
    public boolean alreadyDrag;
    /**
     * Tiled as the background when useBgColor is false; if it is null, no background is drawn in
     * that mode.
     */
    public Bitmap bgBitmap;
    /**
     * Created together with bgPaint on the first drawBackground call; copyView hands the same
     * Paint objects to the copy.
     */
    public Paint bgBitmapPaint;
    /**
     * Grows the background beyond the content box, by twice this value on the left and right and
     * by once this value on the top and bottom; initView sets it to 10dp.
     */
    public float bgPadding;
    public Paint bgPaint;
    private ClickCallBack callBack;
    public int caseIndex = 1;
    public String bgTexturePath;
    /**
     * Colour strings for Color.parseColor, picked per character by drawSpanText with a modulo
     * cycle, so the array must be non-empty whenever isSpan is set.
     */
    public String[] charColors;
    public String[] colorRes;
    /**
     * Raw-screen offset of the current move from touchDownPoint; ACTION_UP resets both values to
     * zero.
     */
    public float dragDx;
    public float dragDy;
    public List<DrawableBean> drawables;
    /**
     * Translation captured at ACTION_DOWN; each move sets the translation to this base plus the
     * scaled drag offset, so offsets do not accumulate between move events.
     */
    public float downTranslationX;
    public float downTranslationY;
    public String fontName;
    public int shadowColorIndex;
    /**
     * While this is zero, onSizeChanged applies pending repositioning; copyView fills it from the
     * source view's width.
     */
    public int fixedHeight;
    public int fixedWidth;
    /**
     * Chooses the direction in createGradient: 0 is right to left, 1 is bottom to top, 2 is left
     * to right and 3 is top to bottom; any other value gives no gradient.
     */
    public int gradientType;
    /**
     * createGradient parses only the first two entries, so at least two colour strings are
     * required.
     */
    public String[] gradientColors;
    public boolean hasStroke;
    public int horizontalPadding;
    public int verticalPadding;
    /**
     * When true, lines are drawn one character at a time and the fill pass takes colours from
     * charColors instead of textColor or the gradient.
     */
    public boolean isSpan;
    /**
     * On-screen bounds recorded after the last drag or centring; applyPendingPosition moves the
     * view so its new bounds share this centre.
     */
    public RectF lastRectF;
    /**
     * Time of the last accepted touch event; a move arriving 200 ms or more after it is rejected.
     */
    public long lastTouchTime;
    public float letterSpacing;
    public float lineSpacingMult = 1.0f;
    /**
     * One-shot flag: centerOnScreen clears it after the first centring, and copies start with it
     * false so they keep their copied translation.
     */
    public boolean needsCenter = true;
    /**
     * Set by setSizeChange and consumed once by applyPendingPosition on the next size change.
     */
    public boolean needsReposition;
    public int position;
    public Path path;
    public String savedText;
    public float textWidthLimit;
    public float textHeightLimit;
    /**
     * Enables the shadow pass in onDraw; the outline and fill passes never carry the shadow layer.
     */
    public boolean shadowEnabled;
    /**
     * setShadowColorAlpha caps this at 250.
     */
    public int shadowAlpha = 250;
    public int shadowRed;
    public int shadowGreen;
    public int shadowBlue;
    /**
     * Shadow direction in degrees, turned into shadowDx and shadowDy by updateShadowOffset.
     */
    public float shadowAngle = 40.0f;
    /**
     * Length of the shadow offset in pixels: one tenth of 40dp, so about 4dp.
     */
    public double shadowDistance = AppState.dp2px(40.0F) / 10;
    /**
     * Gives the colour background a 12dp corner radius when true and square corners when false;
     * the bitmap background ignores it.
     */
    public boolean roundCorners = true;
    /**
     * Derived shadow offsets; only updateShadowOffset recomputes them from shadowAngle and
     * shadowDistance.
     */
    public float shadowDx;
    public float shadowDy;
    /**
     * Rebuilt by both shadow setters from shadowAlpha and the stored red, green and blue parts.
     */
    public int shadowColor = Color.argb(250, 0, 0, 0);
    /**
     * applyShadow blurs with a radius of this value divided by 2.5, so the constructor's value of
     * 10 gives a radius of 4.
     */
    public float shadowRadius;
    public int alignment;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; copyView shares the same array with the
     * copy.
     */
    public float[] touchDownPoint;
    /**
     * Longest gap in milliseconds between two ACTION_DOWN events for them to count as a double
     * tap.
     */
    public double doubleTapTimeout = 200.0;
    /**
     * While true, onTouchEvent returns false for every event, so touches pass to views underneath.
     */
    public boolean brushMode = false;
    /**
     * Copies the static defaultMode at construction, so later changes to defaultMode affect only
     * views created afterwards.
     */
    public int mode = defaultMode;
    /**
     * parent scale
     */
    public float parentScale = 1.0f;
    /**
     * stroke color
     */
    public int strokeColor = 0xffffffff;
    /**
     * text color
     */
    public int textColor = R.color.white;
    public int defaultAlpha = 250;
    /**
     * A colour resource id, or -1 for a transparent background; the default value 0xffffffff
     * equals -1.
     */
    public int bgColor = 0xffffffff;
    public boolean useBgColor = true;
    public String text;
    /**
     * Used by onMeasure only when the text has more than one line; single-line text is always
     * centred.
     */
    public int gravity = (Gravity.LEFT | Gravity.CENTER_VERTICAL);
    public boolean gradientEnabled = false;
    public int spareColor1 = 0xffffffff;
    public int textColorIndex = 0xffffffff;
    public int gradientIndex = 0xffffffff;
    public int strokeColorIndex = 0xffffffff;
    public int bgColorIndex = 0xffffffff;
    public int bgTextureIndex = 0xffffffff;
    public int bgAlpha = 255;
    public int textAlpha = 255;
    /**
     * Scaled as density times this value divided by 20, so the default of 125 gives 6.25dp of
     * stroke width.
     */
    public float strokeWidth = 125.0f;
    public String[] spareColors;
    /**
     * The first and second tap times, compared by onTouchEvent against doubleTapTimeout.
     */
    public long firstTapTime;
    public long secondTapTime;
    public static int defaultMode = 1;
    /**
     * Selects tight padding in initView, a square colour background and vertical-only dragging.
     */
    public boolean compact;

    /**
     * Top padding, rewritten for each line that is drawn and added to the layout baselines to give
     * the canvas y position.
     */
    public int textTop;

    /**
     * Counts ACTION_DOWN events in the current tap sequence, either 1 or 2.
     */
    public long tapCount;


    /**
     * Stores the position, sets a shadow radius of 10 and lets initView apply the padding, scale
     * and paint flags, so a new view starts invisible until centerOnScreen shows it.
     */
    public StrokeTextView(Context context, int position) {
        super(context);
        this.position = position;
        this.shadowRadius = 10;
        initView();
    }

    /**
     * Sets the shadow layer and makes the glyph colour fully transparent, so this pass adds the
     * shadow under the outline and fill passes that follow, not visible glyphs.
     */
    private void applyShadow() {
        getPaint().setShadowLayer(shadowRadius / 2.5f, shadowDx, shadowDy, shadowColor);
        getPaint().setShader(null);
        getPaint().setColor(Color.TRANSPARENT);
        getPaint().setAlpha(0);
    }

    /**
     * Prepares the final fill pass. With a gradient, the shader is built in text-area coordinates
     * and shifted by the left and top padding so it lines up with the content box. Because
     * setColor comes after setShader, the shader supplies the colours while setAlpha still
     * applies. A missing resource or a bad colour string is caught and logged, which can leave the
     * paint partly configured.
     */
    private void applyFill() {
        try {
            getPaint().setStyle(Paint.Style.FILL);
            if (gradientEnabled) {
                LinearGradient gradient = createGradient(gradientColors, gradientType);
                Matrix matrix = new Matrix();
                matrix.setTranslate(this.getPaddingLeft(), this.getPaddingTop());
                gradient.setLocalMatrix(matrix);
                getPaint().setShader(gradient);
            } else {
                getPaint().setShader(null);
            }

            // textColor is a colour resource id, resolved here on every draw.
            getPaint().setColor(getContext().getResources().getColor(this.textColor));
            getPaint().setAlpha(this.textAlpha);
        } catch (Exception e) {
            e.printStackTrace();
            AppState.getLogger().log("[TEXT TEXTCOLOR] set filad ：" + e.getMessage());
        }

    }

    /**
     * Fits the view width to the text. The width is the widest line, plus 2.2 times
     * horizontalPadding, and the height is left to wrap_content. The layout params must be
     * FrameLayout.LayoutParams; a cast failure or a null text is caught and changes nothing. For
     * example, 500px of text with a padding of 108px gives a width of 500 + 237.6, which is 737px
     * after truncation.
     */
    private void resizeToText(int reason) {
        try {
            if (this.alreadyDrag) {
                return;
            }
            float textWidth = 0.0F;
            // Multi-line text takes the widest of its lines and is not limited by the screen
            // width.
            if (this.text.contains("\n")) {
                String[] lines = this.text.split("\n");
                int lineCount = lines.length;

                for (int index = 0; index < lineCount; ++index) {
                    String line = lines[index];
                    float lineWidth = getPaint().measureText(line);
                    if (lineWidth > textWidth) {
                        textWidth = lineWidth;
                    }
                }
            } else {
                textWidth = getPaint().measureText(getNormalText());
                // Single-line width is capped at the screen width times the larger of scaleX and
                // 1/scaleX; on a 1080px screen, both scale 0.5 and scale 2 give a cap of 2160px.
                if (getScaleX() <= 1.0f) {
                    if (textWidth > ScreenUtils.getScreenWidth(getContext()) * (1 / getScaleX())) {
                        textWidth = ScreenUtils.getScreenWidth(getContext()) * (1 / getScaleX());
                    }
                } else {
                    if (textWidth > ScreenUtils.getScreenWidth(getContext()) * (getScaleX())) {
                        textWidth = ScreenUtils.getScreenWidth(getContext()) * (getScaleX());
                    }
                }
            }
            textWidth = textWidth + 2.2f * this.horizontalPadding;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = (int) textWidth;
            setLayoutParams(layoutParams);
            // Flags a reposition so that the next size change re-centres the view on its previous
            // bounds.
            setSizeChange(4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills a rectangle equal to the content box grown by 2×bgPadding horizontally and by
     * bgPadding vertically, in either a resource colour or a repeating bitmap. Any exception is
     * caught and logged, and the background is then skipped for this frame.
     */
    private void drawBackground(Canvas canvas) {
        try {
            int paddingLeft = this.getPaddingLeft();
            int paddingTop = this.getPaddingTop();
            int paddingBottom = this.getPaddingBottom();
            int paddingRight = this.getPaddingRight();
            int bitmapCorner = (int) (AppState.density * 12.0F);
            if (this.bgPaint == null) {
                this.bgPaint = new Paint();
                this.bgBitmapPaint = new Paint();
                this.bgPaint.setAntiAlias(true);
                this.bgBitmapPaint.setAntiAlias(true);
            }

            if (this.useBgColor) {
                int corner;
                if (this.roundCorners) {
                    corner = (int) (AppState.density * 12.0F);
                } else {
                    corner = 0;
                }

                this.bgPaint.setShader(null);
                // -1 means no colour: the alpha is set first, then setColor(Color.TRANSPARENT) makes the
                // paint fully transparent.
                if (this.bgColor != -1) {
                    this.bgPaint.setColor(getContext().getResources().getColor(this.bgColor));
                }

                this.bgPaint.setAlpha(this.bgAlpha);
                if (this.bgColor == -1) {
                    this.bgPaint.setColor(Color.TRANSPARENT);
                }

                // The float-coordinate drawRoundRect overload needs API 21, so older versions
                // always get square corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Compact views draw a square background even when roundCorners is true.
                    if (this.compact) {
                        canvas.drawRect((float) paddingLeft + 0.0F - 2.0F * this.bgPadding,
                                (float) paddingTop + 0.0F - this.bgPadding,
                                (float) (this.getWidth() - paddingRight) + 2.0F * this.bgPadding, (float) (this.getHeight() - paddingBottom) + this.bgPadding,
                                this.bgPaint);
                    } else {
                        canvas.drawRoundRect((float) paddingLeft + 0.0F - 2.0F * this.bgPadding,
                                (float) paddingTop + 0.0F - this.bgPadding,
                                (float) (this.getWidth() - paddingRight) + 2.0F * this.bgPadding, (float) (this.getHeight() - paddingBottom) + this.bgPadding,
                                (float) corner, (float) corner, this.bgPaint);
                    }
                } else {
                    canvas.drawRect((float) paddingLeft + 0.0F - 2.0F * this.bgPadding,
                            (float) paddingTop + 0.0F - this.bgPadding,
                            (float) (this.getWidth() - paddingRight) + 2.0F * this.bgPadding, (float) (this.getHeight() - paddingBottom)
                                    + this.bgPadding, this.bgPaint);
                }
            } else {
                if (this.bgBitmap == null) {
                    return;
                }

                // The bitmap repeats in both directions from the canvas origin, with a fixed 12dp
                // corner whatever roundCorners says.
                BitmapShader shader = new BitmapShader(this.bgBitmap, Shader.TileMode.REPEAT,
                        Shader.TileMode.REPEAT);
                this.bgBitmapPaint.setShader(shader);
                this.bgBitmapPaint.setAlpha(this.bgAlpha);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect((float) paddingLeft + 0.0F - 2.0F * this.bgPadding,
                            (float) paddingTop + 0.0F - this.bgPadding,
                            (float) (this.getWidth() - paddingRight) + 2.0F * this.bgPadding, (float) (this.getHeight() - paddingBottom)
                                    + this.bgPadding, (float) bitmapCorner, (float) bitmapCorner, this.bgBitmapPaint);
                } else {
                    canvas.drawRect((float) paddingLeft + 0.0F - 2.0F * this.bgPadding,
                            (float) paddingTop + 0.0F - this.bgPadding,
                            (float) (this.getWidth() - paddingRight) + 2.0F * this.bgPadding, (float) (this.getHeight() - paddingBottom)
                                    + this.bgPadding, this.bgBitmapPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppState.getLogger().log("[TEXT BG] set filad ：" + e.getMessage());
        }

    }

    /**
     * Draws each line of the layout with the current paint. x is the total left padding plus the
     * layout's line left, and y is the top padding plus the line baseline. Span mode places
     * characters one at a time: each character advances by the width of the previous character
     * measured alone. For example, if 'a' measures 20px, the 'b' in "ab" starts 20px to the right
     * of 'a'.
     */
    private void drawTextLines(Canvas canvas, Layout layout, String content) {
        for (int line = 0; line < layout.getLineCount(); ++line) {
            String lineText = content.substring(layout.getLineStart(line), layout.getLineEnd(line));
            float lineLeft = layout.getLineLeft(line);
            int lineBaseline = layout.getLineBaseline(line);
            // Reassigned on every line with the same value; the y position depends on it being set
            // before the drawText calls below.
            this.textTop = this.getPaddingTop();
            float x;
            if (this.isSpan) {
                char[] chars = lineText.toCharArray();
                x = this.getTotalPaddingLeft();
                x = lineLeft + x;
                for (int index = 0; index < chars.length; ++index) {
                    if (index > 0) {
                        char previous = chars[index - 1];
                        x = getPaint().measureText(String.valueOf(previous)) + x;
                    }

                    canvas.drawText(String.valueOf(chars[index]), x, (float) (this.textTop + lineBaseline), this.getPaint());
                }
            } else {
                x = this.getTotalPaddingLeft();
                canvas.drawText(lineText, lineLeft + x, (float) (lineBaseline + this.textTop), this.getPaint());
            }
        }

    }

    /**
     * Draws the fill pass one character at a time with colours from charColors, placing characters
     * the same way as span mode in drawTextLines.
     */
    private void drawSpanText(Canvas canvas, Layout layout, String content) {
        getPaint().setStyle(Paint.Style.FILL);

        for (int line = 0; line < layout.getLineCount(); ++line) {
            String lineText = content.substring(layout.getLineStart(line), layout.getLineEnd(line));
            float lineLeft = layout.getLineLeft(line);
            int lineBaseline = layout.getLineBaseline(line);
            this.textTop = this.getPaddingTop();
            char[] chars = lineText.toCharArray();
            float x = this.getTotalPaddingLeft();
            x = lineLeft + x;

            for (int index = 0; index < chars.length; ++index) {
                if (index > 0) {
                    char previous = chars[index - 1];
                    x = this.getPaint().measureText(String.valueOf(previous)) + x;
                }

                String glyph = String.valueOf(chars[index]);
                // Two consecutive characters matched by isNonXmlChar, such as a surrogate pair, are
                // drawn as one glyph string. The colour index then refers to the second of the
                // two.
                if (this.isNonXmlChar(chars[index]) && index + 1 < chars.length && this.isNonXmlChar(chars[index + 1])) {
                    ++index;
                    glyph = glyph + String.valueOf(chars[index]);
                }

                // The colour cycles by character index: with three colours, the character at index
                // 4 takes charColors[1]. A null or empty array, or an invalid colour string,
                // throws here, and onDraw then falls back to TextView's own drawing.
                getPaint().setColor(Color.parseColor(this.charColors[index % this.charColors.length]));
                canvas.drawText(glyph, x, (float) (this.textTop + lineBaseline), this.getPaint());
            }
        }
    }

    /**
     * Sets the starting look. Non-compact views get 36dp of horizontal and 50dp of vertical
     * padding, a 20dp text size and half scale on both axes, so they appear at half their laid-out
     * size. The round stroke join gives the outline pass rounded corners.
     */
    private void initView() {
        this.setVisibility(View.INVISIBLE);
        this.setMinHeight((int) (24.0F * AppState.density));
        this.setMinWidth((int) (40.0F * AppState.density));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        int padding;
        if (this.compact) {
            padding = (int) (AppState.density * 12.0F);
            this.horizontalPadding = padding;
            padding = (int) (AppState.density * 1.0F);
            this.verticalPadding = padding;
            this.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
            this.gravity = Gravity.CENTER;
        } else {
            padding = (int) (AppState.density * 36.0F);
            this.horizontalPadding = padding;
            padding = (int) (AppState.density * 50.0F);
            this.verticalPadding = padding;
            this.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
            this.gravity = (Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(20.0F));
            this.setScaleX(0.5f);
            this.setScaleY(0.5f);
        }

        this.getPaint().setAntiAlias(true);
        this.getPaint().setStrokeJoin(Paint.Join.ROUND);
        this.getPaint().setSubpixelText(true);
        this.bgPadding = AppState.dp2px(10.0F);
    }

    // True for characters outside the valid XML character ranges, such as surrogate halves.
    private boolean isNonXmlChar(char c) {
        return c != 0 && c != '\t' && c != '\n' && c != '\r' && (c < 32 || c > '\ud7ff') && (c < '\ue000' || c > '\ufffd')
                && (c < Character.MIN_SUPPLEMENTARY_CODE_POINT || c > Character.MAX_CODE_POINT);
    }

    /**
     * Keeps the view visually in place after a resize by shifting its translation by the
     * difference between the old and new bounds centres. For example, an old centre x of 300 and a
     * new one of 280 add 20 to translationX. It then centres the view once, when the container
     * size is known and needsCenter is still set.
     */
    private void applyPendingPosition() {
        try {
            if (this.needsReposition) {
                this.needsReposition = false;
                RectF rect = this.getRect();
                if (rect != null && this.lastRectF != null) {
                    float translation = this.getTranslationX();
                    float lastCenter = this.lastRectF.centerX();
                    float center = rect.centerX();
                    this.setTranslationX(translation + (lastCenter - center));
                    translation = this.getTranslationY();
                    lastCenter = this.lastRectF.centerY();
                    center = rect.centerY();
                    this.setTranslationY(translation + (lastCenter - center));
                }
            }

            // AddTextView's static container size stays zero until the container has been
            // measured, so centring is put off until then.
            if (AddTextView.containerWidth != 0 && AddTextView.containerHeight != 0 && this.needsCenter) {
                this.centerOnScreen(AddTextView.containerWidth, AddTextView.containerHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppState.getLogger().log("TEXT SIZE CHANGE " + e);
        }

    }

    /**
     * Outline pass. FILL_AND_STROKE also paints the glyph interiors in the stroke colour, which
     * the later fill pass covers. With a density of 3 and a strokeWidth of 125, the width is 3 ×
     * 125 / 20 = 18.75px.
     */
    private void applyStroke() {
        try {
            getPaint().setShader(null);
            getPaint().setStrokeWidth(AppState.density * this.strokeWidth / 20.0F);
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            if (this.strokeColor == -1) {
                getPaint().setColor(Color.TRANSPARENT);
            } else {
                getPaint().setColor(getResources().getColor(this.strokeColor));
            }

            getPaint().setAlpha(this.textAlpha);
        } catch (Exception e) {
            e.printStackTrace();
            AppState.getLogger().log("[TEXT OUTLINE] set filad ：" + e.getMessage());
        }

    }

    /**
     * Rebuilds the shadow colour with the current alpha and also recomputes the offset from the
     * stored angle before redrawing.
     */
    public void setShadowColor(int red, int green, int blue) {
        this.shadowRed = red;
        this.shadowGreen = green;
        this.shadowBlue = blue;
        this.shadowColor = Color.argb(this.shadowAlpha, red, green, blue);
        this.updateShadowOffset(this.shadowAngle + 0.0F);
        this.redraw();
    }

    /**
     * Takes effect only on the next draw, because no redraw is requested here.
     */
    public void setGradient(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    /**
     * If the cached text is null or empty, reloads it from the TextView and returns that.
     */
    public String getNormalText() {
        if (TextUtils.isEmpty(this.text)) {
            this.text = getText().toString();
        }
        return this.text;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Maps the view's local bounds through its matrix of translation, scale and rotation into
     * parent coordinates; a rotated view yields its axis-aligned bounding box.
     */
    public RectF getRect() {
        RectF rect = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
        this.getMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Returning false lets the framework apply view alpha directly instead of drawing through an
     * offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Creates a new visible view with the same text, transform and style fields. Arrays, paints,
     * bitmaps, the path and lastRectF are shared by reference, not duplicated. The constructor's
     * initView runs first, so the copy's real padding is the default padding even though the
     * padding fields are copied.
     */
    public StrokeTextView copyView() {
        StrokeTextView view = new StrokeTextView(this.getContext(), this.position);
        view.setVisibility(View.VISIBLE);
        view.setText(this.getText());
        view.setScaleX(this.getScaleX());
        view.setScaleY(this.getScaleY());
        view.setRotation(this.getRotation());
        view.setGravity(this.getGravity());
        // Falls back to the stored fixed size when the source view has not been laid out and so
        // reports zero.
        view.fixedWidth = this.getWidth() == 0 ? this.fixedWidth : this.getWidth();
        view.fixedHeight = this.getHeight() == 0 ? this.fixedHeight : this.getHeight();
        view.touchDownPoint = this.touchDownPoint;
        view.dragDx = this.dragDx;
        view.dragDy = this.dragDy;
        view.lastTouchTime = this.lastTouchTime;
        view.tapCount = this.tapCount;
        view.firstTapTime = this.firstTapTime;
        view.secondTapTime = this.secondTapTime;
        view.doubleTapTimeout = this.doubleTapTimeout;
        view.bgPaint = this.bgPaint;
        view.bgBitmapPaint = this.bgBitmapPaint;
        view.needsReposition = this.needsReposition;
        view.brushMode = this.brushMode;
        view.mode = this.mode;
        view.path = this.path;
        view.drawables = this.drawables;
        view.downTranslationX = this.downTranslationX;
        view.downTranslationY = this.downTranslationY;
        view.parentScale = this.parentScale;
        view.horizontalPadding = this.horizontalPadding;
        view.verticalPadding = this.verticalPadding;
        view.compact = this.compact;
        view.alreadyDrag = this.alreadyDrag;
        view.gradientType = this.gradientType;
        view.gradientColors = this.gradientColors;
        view.bgTexturePath = this.bgTexturePath;
        view.alignment = this.alignment;
        view.spareColors = this.spareColors;
        view.strokeColor = this.strokeColor;
        view.textColor = this.textColor;
        view.shadowColor = this.shadowColor;
        view.defaultAlpha = this.defaultAlpha;
        view.bgColor = this.bgColor;
        view.useBgColor = this.useBgColor;
        view.bgBitmap = this.bgBitmap;
        view.lineSpacingMult = this.lineSpacingMult;
        view.text = this.text;
        view.position = this.position;
        view.gravity = this.gravity;
        view.letterSpacing = this.letterSpacing;
        view.shadowDy = this.shadowDy;
        view.shadowDx = this.shadowDx;
        view.shadowRadius = this.shadowRadius;
        view.gradientEnabled = this.gradientEnabled;
        view.hasStroke = this.hasStroke;
        view.spareColor1 = this.spareColor1;
        view.textColorIndex = this.textColorIndex;
        view.gradientIndex = this.gradientIndex;
        view.strokeColorIndex = this.strokeColorIndex;
        view.bgColorIndex = this.bgColorIndex;
        view.bgTextureIndex = this.bgTextureIndex;
        view.bgAlpha = this.bgAlpha;
        view.textAlpha = this.textAlpha;
        view.strokeWidth = this.strokeWidth;
        view.caseIndex = this.caseIndex;
        // Keeps the copy at its copied translation instead of letting centerOnScreen move it.
        view.needsCenter = false;
        view.isSpan = this.isSpan;
        view.shadowAngle = this.shadowAngle;
        view.shadowDistance = this.shadowDistance;
        view.shadowColorIndex = this.shadowColorIndex;
        view.shadowEnabled = this.shadowEnabled;
        view.shadowAlpha = this.shadowAlpha;
        view.shadowRed = this.shadowRed;
        view.shadowGreen = this.shadowGreen;
        view.shadowBlue = this.shadowBlue;
        view.savedText = this.savedText;
        view.fontName = this.fontName;
        view.roundCorners = this.roundCorners;
        view.textTop = this.textTop;
        view.bgPadding = this.bgPadding;
        view.charColors = this.charColors;
        view.colorRes = this.colorRes;
        view.lastRectF = this.lastRectF;
        return view;
    }

    /**
     * Replaces TextView drawing with layered passes: background, optional shadow, optional
     * outline, then fill. Each pass redraws the same glyphs, so later passes cover earlier ones.
     * super.onDraw runs only as a fallback when span drawing throws. The callback is told after
     * every frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        String content = this.getText().toString();
        // Sets ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG on every paint drawn to this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        this.drawBackground(canvas);
        if (this.shadowEnabled) {
            // The shadow pass uses the outline width when there is an outline, so the shadow
            // follows the outlined shape and not only the fill.
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            if (this.hasStroke && this.strokeColor != -1) {
                getPaint().setStrokeWidth(AppState.density * this.strokeWidth / 20.0F);
            } else {
                getPaint().setStrokeWidth(0.0F);
            }

            this.applyShadow();
            this.drawTextLines(canvas, layout, content);
        }

        // Clears the shadow layer so that the outline and fill passes cast no second shadow.
        getPaint().setShadowLayer(0.0F, 0.0F, 0.0F, Color.TRANSPARENT);
        if (this.hasStroke && this.strokeColor != -1) {
            this.applyStroke();
            this.drawTextLines(canvas, layout, content);
        }

        // Resets the stroke width so that a fill-style paint left over from the shadow or outline
        // pass does not thicken the glyphs.
        getPaint().setStrokeWidth(0.0F);
        if (!this.isSpan) {
            this.applyFill();
            this.drawTextLines(canvas, layout, content);
        } else {
            try {
                getPaint().setShader(null);
                this.drawSpanText(canvas, layout, content);
            } catch (Exception e) {
                e.printStackTrace();
                super.onDraw(canvas);
            }
        }

        if (this.callBack != null) {
            this.callBack.onDrawn();
        }

    }

    /**
     * Lets TextView measure and build its layout, then replaces the height with the last line's
     * baseline, plus the font's bottom metric, plus the vertical padding. For example, a baseline
     * of 120, a bottom of 10 and padding of 50 + 50 give 230. The width argument is passed on as
     * received. Gravity is then chosen: single-line text is centred, and multi-line text uses the
     * stored gravity.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        TextPaint textPaint = getPaint();
        float textHeight = (float) layout.getLineBaseline(this.getLineCount() - 1);
        textHeight += textPaint.getFontMetrics().bottom;
        this.setMeasuredDimension(widthMeasureSpec, (int) textHeight + this.getPaddingTop() + this.getPaddingBottom());
        if (this.getLineCount() == 1) {
            this.setGravity(Gravity.CENTER);
        } else {
            this.setGravity(this.gravity);
        }

    }

    /**
     * Applies a pending reposition or the first centring only for views whose fixedWidth is still
     * zero; copies made from a laid-out view skip this.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        DebugLog.log("width = " + this.fixedWidth);
        if (this.fixedWidth == 0) {
            this.applyPendingPosition();
        }

    }

    /**
     * Handles single-pointer touches only. A second ACTION_DOWN within doubleTapTimeout of the
     * first fires onDoubleTap and resets the count. For example, downs at 1000 and 1150 ms are a
     * double tap, while downs at 1000 and 1300 ms make 1300 the new first tap. Moves translate the
     * view by the raw drag distance divided by parentScale, and ACTION_UP records the final
     * bounds.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.brushMode) {
            return false;
        }

        if (event.getPointerCount() != 1) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.callBack.onTouchDown(this);
            long taps = this.tapCount + 1;
            this.tapCount = taps;
            if (1L == taps) {
                this.firstTapTime = System.currentTimeMillis();
            } else if (2L == taps) {
                this.secondTapTime = System.currentTimeMillis();
                if (this.secondTapTime - this.firstTapTime < doubleTapTimeout) {
                    this.tapCount = 0L;
                    this.firstTapTime = 0L;
                    this.callBack.onDoubleTap(this);
                    return true;
                }

                this.firstTapTime = this.secondTapTime;
                this.tapCount = 1L;
                this.secondTapTime = 0L;
            }

            this.lastTouchTime = System.currentTimeMillis();
            this.touchDownPoint = new float[]{event.getRawX(), event.getRawY()};
            this.downTranslationX = this.getTranslationX();
            this.downTranslationY = this.getTranslationY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            long now = System.currentTimeMillis();
            // A move 200 ms or more after the last accepted event is rejected without updating
            // lastTouchTime, so every later move is also rejected until the next ACTION_DOWN.
            if (now - this.lastTouchTime >= 200L) {
                return false;
            }

            this.lastTouchTime = now;
            float[] point = new float[]{event.getRawX(), event.getRawY()};
            this.dragDx = point[0] - this.touchDownPoint[0];
            this.dragDy = point[1] - this.touchDownPoint[1];
            // Compact views move only vertically.
            if (!this.isCompact()) {
                this.setTranslationX(this.downTranslationX + this.dragDx / this.parentScale);
            }

            this.setTranslationY(this.downTranslationY + this.dragDy / this.parentScale);
            this.callBack.onDrag(this);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.dragDx = 0.0F;
            this.dragDy = 0.0F;
            // Stored so that a later resize can keep the view centred where the drag left it.
            this.lastRectF = this.getRect();
        }

        return true;
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Builds a two-colour linear gradient with MIRROR tiling, spanning the text area: the view
     * size minus twice the padding, with bgPadding also taken from the height. For example, with a
     * width of 600 and a height of 200, type 1 runs from (300,200) to (300,0), bottom to top. An
     * unknown type returns null, and applyFill's attempt to use it is then caught and logged.
     */
    public LinearGradient createGradient(String[] colors, int type) {
        float width = (this.getWidth() - 2 * this.horizontalPadding);
        float height = (this.getHeight() - 2 * this.verticalPadding) - this.bgPadding;
        float startX;
        float startY;
        float endX;
        float endY;
        LinearGradient gradient;
        switch (type) {
            case 0:
                startX = width;
                startY = height;
                endX = 0.0F;
                endY = height;
                gradient = new LinearGradient(startX, startY, endX, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                break;
            case 1:
                startX = width / 2.0F;
                startY = height;
                endX = width / 2.0F;
                endY = 0.0F;
                gradient = new LinearGradient(startX, startY, endX, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                break;
            case 2:
                startX = 0.0F;
                startY = height;
                endX = width;
                endY = height;
                gradient = new LinearGradient(startX, startY, endX, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                break;
            case 3:
                startX = width / 2.0F;
                startY = 0.0F;
                endX = width / 2.0F;
                endY = height;
                gradient = new LinearGradient(startX, startY, endX, endY, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
                break;
            default:
                gradient = null;
        }

        return gradient;
    }

    /**
     * Single-line text never stays in the dragged state, so resizeToText keeps fitting its width.
     */
    public void setAlreadyDrag(boolean alreadyDrag) {
        this.alreadyDrag = alreadyDrag;
        if (this.getLineCount() == 1) {
            this.alreadyDrag = false;
        }
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
        this.redraw();
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        this.redraw();
    }

    /**
     * Takes a colour resource id, or -1 for a transparent background.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        this.redraw();
    }

    /**
     * Only chooses between the colour and bitmap backgrounds; it requests no redraw.
     */
    public void setBgColor(boolean useBgColor) {
        this.useBgColor = useBgColor;
    }

    /**
     * Each time brush mode is turned on, it starts a new empty drawables list.
     */
    public void setBrush(boolean brushMode) {
        this.brushMode = brushMode;
        if (brushMode) {
            this.drawables = new ArrayList<>();
        }

    }

    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCaseIndex(int caseIndex) {
        this.caseIndex = caseIndex;
        this.resizeToText(4);
    }

    public void setColorRes(String[] colorRes) {
        this.colorRes = colorRes;
    }

    public void setHasStroke(boolean hasStroke) {
        this.hasStroke = hasStroke;
        this.redraw();
    }

    public void setIsSpan(boolean isSpan) {
        this.isSpan = isSpan;
    }

    /**
     * Maps 1 to right, 2 to centre and 3 to left; any other value keeps the current gravity. The
     * stored gravity is applied in onMeasure, and setWidth pins the current width while requesting
     * a new layout.
     */
    public void setMyAlignment(int alignment) {
        switch (alignment) {
            case 1:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case 2:
                this.gravity = Gravity.CENTER;
                break;
            case 3:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }

        this.setWidth(this.getWidth());
    }

    /**
     * Stores the spacing and fits the width to the text again.
     */
    public void setMyLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        this.resizeToText(3);
    }

    /**
     * Takes a colour resource id, which applyFill resolves on the next draw.
     */
    public void setMyTextColor(int color) {
        this.textColor = color;
        AppState.getLogger().log("Set Text Color = " + color);
        AppState.getLogger().log("Set Text Alpha = " + this.textAlpha);
        this.redraw();
    }

    /**
     * Ignores null. Otherwise it caches the string, sets the text, fits the width and flags a
     * reposition so the view keeps its centre.
     */
    public void setNormalText(CharSequence sequence) {
        if (sequence != null) {
            this.text = sequence.toString();
            this.setText(sequence);
            this.resizeToText(2);
            this.setSizeChange(5);
        }
    }

    public void setParentScale(float parentScale) {
        this.parentScale = parentScale;
    }

    /**
     * Values above 250 are capped, so 255 becomes 250. The colour is rebuilt from the stored red,
     * green and blue.
     */
    public void setShadowColorAlpha(int alpha) {
        this.shadowAlpha = alpha;
        if (this.shadowAlpha > 250) {
            this.shadowAlpha = 250;
        }

        this.shadowColor = Color.argb(this.shadowAlpha, this.shadowRed, this.shadowGreen, this.shadowBlue);
        this.redraw();
    }

    /**
     * Recomputes the shadow offsets at the current angle, which also triggers a redraw.
     */
    public void setShadowDistance(float distance) {
        this.shadowDistance = distance;
        this.updateShadowOffset(this.shadowAngle + 0.0F);
    }

    /**
     * The key is only logged; every call flags a reposition and redraws.
     */
    public void setSizeChange(int key) {
        DebugLog.log("key  = " + key);
        this.needsReposition = true;
        this.redraw();
    }

    public void setSpcaingMult(float lineSpacingMult) {
        this.lineSpacingMult = lineSpacingMult;
    }

    /**
     * -1 turns the outline off and any other value turns it on, so hasStroke always follows the
     * colour.
     */
    public void setStrokeColor(int color) {
        AppState.getLogger().log("[TEXT OUTLINE] set color ：" + color);
        this.strokeColor = color;
        if (color != -1) {
            this.hasStroke = true;
        } else {
            this.hasStroke = false;
        }

        this.redraw();
    }

    /**
     * The value is scaled by density / 20 when drawn, not used as raw pixels.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.redraw();
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        this.redraw();
    }

    /**
     * Sets the per-character colours used by span drawing.
     */
    public void setTextSikpColos(String[] colors) {
        this.charColors = colors;
    }

    /**
     * Fits the width to the text again, since glyph widths change with the typeface.
     */
    public void setTextTypeFace(Typeface typeface) {
        this.setTypeface(typeface);
        this.resizeToText(1);
    }

    public void setmMode(int mode) {
        this.mode = mode;
    }

    public void setmShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        this.redraw();
    }

    // angle is in degrees
    public void updateShadowOffset(float angle) {
        // The degrees are converted to radians, and the sine becomes the vertical offset while the
        // cosine becomes the horizontal one. For example, 40° with a distance of 12 gives dy ≈
        // 7.71 and dx ≈ 9.19. Adding and then removing half the view size cancels out except for
        // rounding.
        this.shadowAngle = angle;
        double radians = angle * 0.017453292519943295D;
        double sinOffset = Math.sin(radians) * this.shadowDistance;
        double cosOffset = Math.cos(radians) * this.shadowDistance;
        sinOffset = sinOffset + (double) (this.getWidth() / 2);
        cosOffset = cosOffset + (double) (this.getHeight() / 2);
        this.shadowDy = (float) sinOffset - this.getWidth() / 2;
        this.shadowDx = (float) cosOffset - this.getHeight() / 2;
        this.redraw();
    }

    /**
     * Makes the view visible, then centres it once. Horizontally it goes to the screen centre, and
     * vertically to the middle of the screen height less 320dp. When that area is larger than the
     * container, the view moves back by half the excess; for example, a 1080px screen and a 1000px
     * container shift it 40px left. This runs only after the view has a width.
     */
    public void centerOnScreen(int containerWidth, int containerHeight) {
        if (this.getVisibility() == View.INVISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

        if (this.needsCenter && this.getWidth() != 0) {
            DebugLog.log("mGoCenter = " + this.needsCenter);
            RectF rect = this.getRect();
            this.needsCenter = false;
            int screenWidth = ScreenUtils.getScreenWidth(this.getContext());
            float availableHeight = ScreenUtils.getScreenHeight(this.getContext()) - (AppState.density * 320.0F);
            this.setTranslationX(this.getTranslationX() + ((float) (screenWidth / 2) - rect.centerX()));
            this.setTranslationY(this.getTranslationY() + (availableHeight / 2.0F - rect.centerY()));
            if (availableHeight > (float) containerHeight) {
                this.setTranslationY(this.getTranslationY() - (availableHeight - (float) containerHeight) / 2.0F);
                DebugLog.log("goCenter x= " + this.getTranslationY());
            }

            if (screenWidth > containerWidth) {
                this.setTranslationX(this.getTranslationX() - (float) ((screenWidth - containerWidth) / 2));
                DebugLog.log("goCenter y= " + this.getTranslationX());
            }

            this.lastRectF = this.getRect();
        }

    }

    /**
     * Read by onTouchEvent to limit dragging to the vertical axis.
     */
    public boolean isCompact() {
        return this.compact;
    }

    /**
     * Element type of the drawables list that setBrush creates.
     */
    public class DrawableBean {
    }

    /**
     * Receives draw, touch-down, drag and double-tap events from this view; onTouchEvent calls it
     * without a null check.
     */
    interface ClickCallBack {
        void onDrawn();

        void onDoubleTap(StrokeTextView view);

        void onDrag(StrokeTextView view);

        void onTouchDown(StrokeTextView view);
    }
}
