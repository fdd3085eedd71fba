/*
 * Builds a toolbar of photo-editing actions by inflating a layout into this RelativeLayout and
 * turning each button tap into a BarAction that is passed to a single registered listener. The
 * constructor runs setupViews, which inflates the layout, sizes the content, calls findViews to
 * fill the button fields and only then attaches the click handlers that use those fields. Flip and
 * mirror clicks clear their icon's selected state before reporting. Until a listener is set, taps
 * are silently dropped.
 */
package mobi.alriro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ViewIds;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ScreenUtils;

public class SinglePicBarView_Magic extends RelativeLayout {


    private View diyButton;
    private View frameDiyButton;
    private View filterButton;
    private View cropButton;
    private View deleteButton;


    /**
     * Set only through setSinglePicListener; every click handler checks it for null, so it may be
     * set after construction or replaced at any time.
     */
    private SinglePicBarCallbacks.ClickListener listener;

    /**
     * Used when the bar is inflated from XML; all child views and handlers exist once this
     * returns.
     */
    public SinglePicBarView_Magic(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private View diyCropButton;

    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated tree to this view, which is what lets the
        // findViewById calls below find its children.
        inflater.inflate(LayoutIds.single_pic_bar, this, true);
        // When ScreenUtils reports a width above 540, the content is forced to exactly that width;
        // otherwise the layout's own sizing is kept.
        if (ScreenUtils.getScreenWidth(getContext()) > 540) {
            // Wide screens: stretch the bar content to the display width
            View contentView = this.findViewById(ViewIds.bar_content);
            FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), FrameLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(margin);

            // Repeats the screen width as a minimum so the content cannot measure narrower than
            // the display.
            contentView.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()));
        } else {
            HorizontalScrollView contentView = (HorizontalScrollView) this.findViewById(ViewIds.bar_scroll);
        }
        // Must come before the setOnClickListener calls below, because they dereference the fields
        // this fills.
        findViews();

        diyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.BOTTOM_DIY);
                }
            }
        });

        // Hidden from the start, though its click handler is still attached.
        frameDiyButton.setVisibility(View.GONE);
        frameDiyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.FRAME_DIY);
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.DELETE_DIY);
                }
            }
        });

        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.FILTER);
                }
            }
        });

        View flipButton = this.findViewById(ViewIds.btn_flip);
        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the flip icon before notifying, so a listener that wants it highlighted
                // must call setFlipSelected(true) itself.
                setFlipSelected(false);
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.FLIP);
                }
            }
        });

        View mirrorButton = this.findViewById(ViewIds.btn_mirror);
        mirrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as for flip, applied to the mirror icon.
                setMirrorSelected(false);
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.MIRROR);
                }
            }
        });

        cropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.CROP);
                }
            }
        });


        // Hidden from the start like the frame button, with its handler still attached.
        diyCropButton.setVisibility(View.GONE);
        diyCropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(SinglePicBarCallbacks.BarAction.DIYCROP);
                }
            }
        });

    }

    /**
     * Caches the action buttons, sets the flip and mirror icons, then applies the app typeface
     * across the whole bar.
     */
    private void findViews() {
        diyButton = this.findViewById(ViewIds.btn_diy);
        frameDiyButton = this.findViewById(ViewIds.btn_frame_diy);
        deleteButton = this.findViewById(ViewIds.btn_delete);
        filterButton = this.findViewById(ViewIds.btn_filter);
        cropButton = this.findViewById(ViewIds.btn_crop);
        diyCropButton = this.findViewById(ViewIds.btn_diy_crop);
        ImageView flipIv = (ImageView) this.findViewById(ViewIds.img_flip);
        flipIv.setImageResource(DrawableIds.ic_flip);
        ImageView mirrorIv = (ImageView) this.findViewById(ViewIds.img_mirror);
        mirrorIv.setImageResource(DrawableIds.ic_mirror);

        // Starting from this view walks the entire inflated tree.
        settexttype(SinglePicBarView_Magic.this);

    }

    /**
     * Looks the icon up on each call instead of caching it.
     */
    public void setFlipSelected(boolean selected) {
        View flipView = this.findViewById(ViewIds.img_flip);
        flipView.setSelected(selected);
    }

    public void setMirrorSelected(boolean selected) {
        View mirrorView = this.findViewById(ViewIds.img_mirror);
        mirrorView.setSelected(selected);
    }

    public void setSinglePicListener(SinglePicBarCallbacks.ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Recursively sets AppState.typeface on every TextView at or below view, including Button and
     * other TextView subclasses; null returns at once and views that are neither TextView nor
     * ViewGroup are skipped. For example, a root holding a LinearLayout with two TextViews reaches
     * both through one recursive call on the LinearLayout.
     */
    public void settexttype(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(AppState.typeface);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View childAt = ((ViewGroup) view).getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTypeface(AppState.typeface);
                } else if (childAt instanceof ViewGroup) {
                    settexttype(childAt);
                }
            }
        }
    }
}
