/*
 * Lets the user brush a region over a copy of NewCutoutActivity.oldBit and returns that region as
 * a cropped bitmap. onCreate copies the image, a one-time pre-draw listener hands it to
 * NewBrushLayout once rl_edit has a size, and the DiyBrushView size listener grows the cutterSize
 * box as points are drawn. Undo and redo update the dimmed state of their buttons through
 * repealMethod. OK crops the brush result to the clamped box and reports it through
 * ResultAndErrorListener; cancel and failures go to onCancel and onError. The static cut,
 * gridBitmap and oldBitmap fields are shared by every instance and drive the hide toggle.
 */
package midatix.github.com.diy_sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.diy_sticker.brush.DiyBrushView;
import midatix.github.com.diy_sticker.view.NewBrushLayout;

public class NewCutBrushFragment extends Fragment {

    private static final String KEY_CUTTERSIZE = "key_cuttersize";
    private static final String KEY_ERASER = "key_eraser";
    private static final String KEY_ISPATHNULL = "key_ispathnull";

    private Bitmap bgBitmap;

    private NewBrushLayout brushlayout;
    private ImageView baseImage;
    private RelativeLayout rl_edit;
    private View brushgo;
    private View brushback;
    private View btn_addok;
    private View btn_addfinish;

    private SeekBar seekBar;
    private ImageView mButtonHidden;

    public LinearLayout rl_show;
    private DiyBrushView diyBrushView;
    private ImageView round;
    /**
     * Left, top, right and bottom of the brushed area in brush-view coordinates; it only grows
     * while drawing and is clamped when OK is pressed.
     */
    private float[] cutterSize;
    /**
     * Toggle state for clickHiddenButton; being static, it carries over to the next instance.
     */
    public static boolean cut;
    public static Bitmap gridBitmap;
    public static Bitmap oldBitmap;

    private ResultAndErrorListener mListener;
    private boolean mIsEraser;
    private boolean mIsPathNull;

    /**
     * The listener is kept only in a field, not in the Bundle, so an instance recreated from its
     * arguments has none until setResultAndErrorListener is called again; every call site checks
     * for null.
     */
    public static NewCutBrushFragment newInstance(float[] cutterSize, boolean isEraser, boolean isPathNull, ResultAndErrorListener listener) {
        NewCutBrushFragment f = new NewCutBrushFragment();

        Bundle args = new Bundle();
        args.putFloatArray(KEY_CUTTERSIZE, cutterSize);
        args.putBoolean(KEY_ERASER, isEraser);
        args.putBoolean(KEY_ISPATHNULL, isPathNull);
        f.setArguments(args);
        f.setResultAndErrorListener(listener);
        return f;
    }

    public void setResultAndErrorListener(ResultAndErrorListener l) {
        this.mListener = l;
    }

    private void error() {
        if (mListener != null)
            mListener.onError();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_cut_brush, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // brushlayout is still null if the view was never created.
        if (brushlayout != null)
            brushlayout.release();
    }

    /**
     * Needs NewCutoutActivity.oldBit. Without it, onError is reported, bgBitmap stays null and
     * cutterSize takes the default bounds. Brushing works on a mutable ARGB_8888 copy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NewCutoutActivity.oldBit == null) {
            cutterSize = new float[]{0f, 0f, 20f, 20f};
            error();
            return;
        }
        // A mutable ARGB_8888 copy, so brushing never writes into the activity's bitmap.
        bgBitmap = NewCutoutActivity.oldBit.copy(Bitmap.Config.ARGB_8888, true);

        if (getArguments() != null) {
            cutterSize = getArguments().getFloatArray(KEY_CUTTERSIZE);
            mIsEraser = getArguments().getBoolean(KEY_ERASER);
            mIsPathNull = getArguments().getBoolean(KEY_ISPATHNULL);
        }

        // Bounds of the drawn area: left, top, right, bottom
        if (cutterSize == null)
            cutterSize = new float[]{0f, 0f, 20f, 20f};
    }

    private void initButton() {
        mButtonHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHiddenButton();
            }
        });

        btn_addfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onCancel();
            }
        });

        brushback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppState.isClickAllowed())
                    return;
                diyBrushView.undo();
                repealMethod();
            }

        });

        brushgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppState.isClickAllowed())
                    return;
                diyBrushView.redo();
                repealMethod();
            }
        });

        btn_addok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickHiddenButton may have set gridBitmap as the last brush; oldBitmap, when
                // captured, is restored before the result is read.
                if (oldBitmap != null)
                    diyBrushView.setLastBrush(oldBitmap);
                Bitmap result = diyBrushView.getResultBitmap();

                // Clamp the drawn bounds to the brush view
                if (cutterSize[0] < 0) {
                    cutterSize[0] = 0;
                }

                if (cutterSize[1] < 0) {
                    cutterSize[1] = 0;
                }

                if (cutterSize[2] > diyBrushView.getWidth()) {
                    cutterSize[2] = diyBrushView.getWidth();
                }

                if (cutterSize[3] > diyBrushView.getHeight()) {
                    cutterSize[3] = diyBrushView.getHeight();
                }

                try {
                    // E.g. a box {30, 40, 230, 190} crops a 200 x 150 region starting at (30, 40);
                    // a box with no width or height reports neither a result nor an error.
                    if (cutterSize[2] - cutterSize[0] > 0 && cutterSize[3] - cutterSize[1] > 0) {

                        // Casts truncate fractions; createBitmap throws if the region falls
                        // outside the result bitmap, and the catch turns that into onError.
                        result = Bitmap.createBitmap(result, (int) cutterSize[0], (int) cutterSize[1], (int) (cutterSize[2] - cutterSize[0]), (int) (cutterSize[3] - cutterSize[1]));

                        if (mListener != null) {
                            mListener.onResult(result);
                        }
                    }
                } catch (Exception e) {
                    error();
                }
            }
        });

    }

    private void initView(View view) {
        mButtonHidden = view.findViewById(R.id.btn_hidden);
        brushlayout = view.findViewById(R.id.brushlayout);
        diyBrushView = brushlayout.getDiyBrushView();
        // Keeps the undo and redo buttons in step when drawing changes the history.
        diyBrushView.setRepeal(new DiyBrushView.RepealListener() {
            @Override
            public void repeal() {
                repealMethod();
            }
        });
        diyBrushView.setCutterSizeChangeListener(new DiyBrushView.CutterSizeChangeListener() {
            @Override
            public void changeSize(float x, float y) {
                // Widens the box to include the point, e.g. {0, 0, 20, 20} with (50, 5) becomes
                // {0, 0, 50, 20}.
                if (x < cutterSize[0])
                    cutterSize[0] = x;
                if (y < cutterSize[1])
                    cutterSize[1] = y;
                if (x > cutterSize[2])
                    cutterSize[2] = x;
                if (y > cutterSize[3])
                    cutterSize[3] = y;
            }
        });
        baseImage = brushlayout.getImageView();
        rl_edit = view.findViewById(R.id.rl_edit);
        // Runs once rl_edit has been laid out, so its real width and height reach setupBitmap;
        // removing the listener first keeps it to a single call. bgBitmap is null here if onCreate
        // found no source image.
        rl_edit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rl_edit.getViewTreeObserver().removeOnPreDrawListener(this);
                brushlayout.setupBitmap(bgBitmap, rl_edit.getWidth(), rl_edit.getHeight(), mIsPathNull);
                return true;
            }
        });

        brushgo = view.findViewById(R.id.btn_go);
        brushback = view.findViewById(R.id.btn_back);
        btn_addok = view.findViewById(R.id.btn_addok);
        btn_addfinish = view.findViewById(R.id.btn_addfinish);
        round = view.findViewById(R.id.show_size_real_time);
        rl_show = view.findViewById(R.id.rl_show);
        seekBar = view.findViewById(R.id.alpharlpicbar);
        // Set before the listener is attached, so this initial value does not reach the brush view
        // through onProgressChanged.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int realsize, boolean fromUser) {
                // Progress is used directly as the paint size, shown in the label and mirrored by
                // the preview circle.
                diyBrushView.setPaintSize(realsize);
                rl_show.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.show_size_real_size_tv)).setText(realsize + "");
                changeBrushSize(realsize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size preview stays on screen 150 ms after the thumb is released, then hides.
                seekBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimUtils.animateHide(rl_show);
                        rl_show.setVisibility(View.GONE);
                    }
                }, 150);

            }
        });

        // Eraser mode from the arguments is applied 300 ms after the view is created rather than
        // at once.
        diyBrushView.postDelayed(new Runnable() {
            @Override
            public void run() {
                diyBrushView.setEraser(mIsEraser);
            }
        }, 300);

    }

    private void changeBrushSize(int realSize) {
        // E.g. progress 50 with a paint ratio of 2 gives 25, so the circle is 50 px wide; 0
        // becomes 1 and then 2 px, so the preview never collapses.
        realSize = (int) (realSize / NewBrushLayout.getPaintRatio());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) round.getLayoutParams();
        layoutParams.height = layoutParams.width = (realSize == 0 ? 1 : realSize) * 2;
        round.setLayoutParams(layoutParams);

    }

    /**
     * Expects gridBitmap and oldBitmap to have been filled by getGridBitmap and getOldBitmap. With
     * cut true it shows the grid and hides the mask, otherwise it restores bgBitmap, oldBitmap and
     * the mask, then flips cut and the icon.
     */
    private void clickHiddenButton() {
        if (cut) {
            baseImage.setImageBitmap(gridBitmap);
            diyBrushView.setLastBrush(gridBitmap);
            diyBrushView.setShowMask(false);
        } else {
            baseImage.setImageBitmap(bgBitmap);
            diyBrushView.setLastBrush(oldBitmap);
            diyBrushView.setShowMask(true);
        }
        cut = !cut;

        mButtonHidden.setImageResource(cut ? R.drawable.icon_diy_cut_show : R.drawable.icon_diy_cut_hidden);
    }

    /**
     * Captures the last brush only once, so later calls keep the first snapshot until oldBitmap is
     * cleared.
     */
    public void getOldBitmap() {
        if (oldBitmap == null)
            oldBitmap = diyBrushView.getLastBrush();
    }

    public void getGridBitmap() {
        // Needs a laid-out diyBrushView, since createBitmap throws on a zero width or height; the
        // canvas fills the whole bitmap with btn_canvas tiled in both directions.
        gridBitmap = Bitmap.createBitmap(diyBrushView.getWidth(), diyBrushView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(gridBitmap);
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_canvas);

        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Paint paint = new Paint();
        paint.setShader(shader);
        c.drawPaint(paint);
    }

    /**
     * Disabled buttons are drawn at half opacity so the user can see when undo or redo has nothing
     * to act on.
     */
    private void repealMethod() {
        boolean canUndo = diyBrushView.canUndo();
        boolean canRedo = diyBrushView.canRedo();

        if (canUndo) {
            brushback.setClickable(true);
            brushback.setAlpha(1f);
        } else {
            brushback.setClickable(false);
            brushback.setAlpha(0.5f);
        }

        if (canRedo) {
            brushgo.setClickable(true);
            brushgo.setAlpha(1f);
        } else {
            brushgo.setClickable(false);
            brushgo.setAlpha(0.5f);
        }

    }

    /**
     * diyBrushView is set in initView, so this must be called only after the view has been
     * created.
     */
    public void setEraser(boolean isEraser) {
        diyBrushView.setEraser(isEraser);
        this.mIsEraser = isEraser;
    }

    public interface ResultAndErrorListener {
        void onCancel();

        void onResult(Bitmap result);

        void onError();
    }
}
