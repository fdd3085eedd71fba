package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The text editor's surface: the picture the text goes on, the StrokeTextView stickers above it
 * and the selection overlay of the selected one. The zoom handle scales and turns the sticker,
 * the side handle stretches its width, the delete and edit icons go to the callback.
 */
public class AddTextView extends FrameLayout {
    /** The picture under the text; the caller sets it before it starts AddTextActivity. */
    public static Bitmap backgroundBitmap;
    /** Size of the picture area; stickers are centred in it once it is known. */
    public static int containerWidth;
    public static int containerHeight;
    /** Stickers added, and stickers opened for editing, on this screen. */
    public static int addCount;
    public static int editCount;

    public ImageView imageView;
    public FrameLayout stickerContainer;
    public AddTextBoardShowView boardView;
    private StrokeTextView currentSticker;
    private AddTextViewClickCallBack callBack;
    private boolean touchEnabled = true;
    private final float initTranY;
    private float startDistance, startAngle, startScale, startRotation, startX, startY;
    private int startWidth;

    private final StrokeTextView.ClickCallBack stickerCallBack = new StrokeTextView.ClickCallBack() {
        @Override
        public void onDrawn() {
            boardView.setSticker(currentSticker);
        }

        @Override
        public void onDoubleTap(StrokeTextView view) {
            select(view);
        }

        @Override
        public void onDrag(StrokeTextView view) {
            boardView.setSticker(view);
        }

        @Override
        public void onTouchDown(StrokeTextView view) {
            select(view);
        }
    };

    public AddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(backgroundBitmap);
        stickerContainer = new FrameLayout(context);
        boardView = new AddTextBoardShowView(context, null);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(boardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initTranY = getTranslationY();
        boardView.setOnTouchCallBack(new AddTextBoardShowView.onTouCallBack() {
            @Override
            public void onZoom(MotionEvent event) {
                zoom(event);
            }

            @Override
            public void onDrag(MotionEvent event) {
                stretch(event);
            }

            @Override
            public void onDelete(MotionEvent event) {
                stickerContainer.removeView(currentSticker);
                select(null);
                if (callBack != null) callBack.onDelete();
            }

            @Override
            public void onEdit(MotionEvent event) {
                if (callBack != null) callBack.onEditClick();
            }
        });
    }

    /** The picture area, w x h px, at the top centre; the stickers are centred in it. */
    public void setImageSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
        for (View view : new View[]{imageView, stickerContainer, boardView}) {
            view.setLayoutParams(new LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
    }

    /** A new sticker with this text, selected. */
    public void addText(String text, int position) {
        StrokeTextView sticker = new StrokeTextView(getContext(), position);
        sticker.savedText = text;
        sticker.setCallBack(stickerCallBack);
        stickerContainer.addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sticker.setNormalText(text);
        addCount++;
        select(sticker);
    }

    /** Takes in a sticker made earlier, selected; it replaces an empty selected one. */
    public void editSticker(StrokeTextView sticker) {
        if (currentSticker != null && currentSticker != sticker && TextUtils.isEmpty(currentSticker.getText())) {
            stickerContainer.removeView(currentSticker);
        }
        if (sticker.getParent() != null) {
            ((ViewGroup) sticker.getParent()).removeView(sticker);
        }
        sticker.setCallBack(stickerCallBack);
        stickerContainer.addView(sticker);
        editCount++;
        select(sticker);
    }

    public StrokeTextView getCurrentSelSticker() {
        return currentSticker;
    }

    private void select(StrokeTextView sticker) {
        currentSticker = sticker;
        boardView.setSticker(sticker);
    }

    public void exitEditMode() {
        if (callBack != null) callBack.onExitEdit();
    }

    /** Redraws the overlay of the selected sticker. */
    public void onEditFinished() {
        boardView.setSticker(currentSticker);
    }

    public void setShowEditButton(boolean show) {
        boardView.setShowEditButton(show);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchEnabled && super.dispatchTouchEvent(ev);
    }

    public float getInitTranY() {
        return initTranY;
    }

    public void setCallBack(AddTextViewClickCallBack callBack) {
        this.callBack = callBack;
    }

    // Scale by the finger's distance from the sticker's centre, turn by its angle.
    private void zoom(MotionEvent event) {
        StrokeTextView sticker = currentSticker;
        if (sticker == null) return;
        RectF rect = sticker.getRect();
        float dx = event.getX() - rect.centerX();
        float dy = event.getY() - rect.centerY();
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startDistance = distance;
            startAngle = angle;
            startScale = sticker.getScaleX();
            startRotation = sticker.getRotation();
        } else if (startDistance > 0) {
            float scale = startScale * distance / startDistance;
            sticker.setScaleX(scale);
            sticker.setScaleY(scale);
            sticker.setRotation(startRotation + angle - startAngle);
            if (callBack != null) callBack.onScale(scale);
        }
        boardView.setSticker(sticker);
    }

    // Widen by the finger's move along the sticker's turned x axis, on both sides of the centre.
    private void stretch(MotionEvent event) {
        StrokeTextView sticker = currentSticker;
        if (sticker == null) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            startWidth = sticker.getWidth();
            return;
        }
        double radians = Math.toRadians(sticker.getRotation());
        double along = (event.getX() - startX) * Math.cos(radians) + (event.getY() - startY) * Math.sin(radians);
        LayoutParams params = (LayoutParams) sticker.getLayoutParams();
        params.width = Math.max(sticker.getMinWidth(), (int) (startWidth + 2 * along / sticker.getScaleX()));
        sticker.setLayoutParams(params);
        sticker.setAlreadyDrag(true);
        boardView.setSticker(sticker);
    }

    public interface AddTextViewClickCallBack {
        void onEditClick();

        void onDelete();

        void onExitEdit();

        void onCopy();

        void onMore();

        void onScale(float scale);
    }
}
