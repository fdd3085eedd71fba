/*
 * Hosts one tip at a time for a ResourceType: a BubbleTipView for Sticker or Bg while that type's
 * preference flag is still true, a PatternTipView for Pattern, and nothing for other types. The
 * flags live in the "tips" preferences and default to true. Tapping a bubble clears its flag
 * through disableShopTip and then calls the CloseListener, so the listener has to be set before a
 * bubble can be tapped.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity.ResourceType;

import lib.base.res.values.Layouts;
import lib.base.res.values.StatusMessages;

public class TipsView extends RelativeLayout {

    /**
     * Called with no null check when a bubble is tapped; set through setCustomClickListener.
     */
    private CloseListener clickListener;

    public interface CloseListener {
        void closeView();
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    /**
     * Static so it can be called without a view; a null or unlisted type writes nothing.
     */
    public static void disableShopTip(final ResourceType type) {
        if (type == ResourceType.Sticker) {
            PreferenceUtil.put(AppState.context, "tips", "tips_shop_sticker", false);
        }
        else if (type == ResourceType.Bg) {
            PreferenceUtil.put(AppState.context, "tips", "tips_shop_bg", false);
        }
        else if (type == ResourceType.Font) {
            PreferenceUtil.put(AppState.context, "tips", "tips_shop_font", false);
        }
        else if (type == ResourceType.Pattern) {
            PreferenceUtil.put(AppState.context, "tips", "tips_shop_pattern", false);
        }
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.tipsView, this, true);
    }

    /**
     * Gives false for null or any type outside the four listed, so no tip is shown for it.
     */
    public boolean isShopTipEnabled(final ResourceType type) {
        if (type == ResourceType.Sticker) {
            return (boolean) PreferenceUtil.get(AppState.context, "tips", "tips_shop_sticker", true);
        }
        else if (type == ResourceType.Bg) {
            return (boolean) PreferenceUtil.get(AppState.context, "tips", "tips_shop_bg", true);
        }
        else if (type == ResourceType.Font) {
            return (boolean) PreferenceUtil.get(AppState.context, "tips", "tips_shop_font", true);
        }
        else if (type == ResourceType.Pattern) {
            return (boolean) PreferenceUtil.get(AppState.context, "tips", "tips_shop_pattern", true);
        }
        return false;
    }


    public void setCustomClickListener(CloseListener listener) {
        clickListener = listener;
    }

    /**
     * Clears any earlier tip and shows the view 300 ms later. The no-argument Handler needs a
     * Looper on the calling thread. The bottom margin is 39% of the screen height, e.g. 780 px
     * on a 2000 px screen.
     */
    public void setTips(final ResourceType type) {
        // Clears the previous tip so repeated calls do not stack them.
        removeAllViews();

        // The view is made visible even when no tip is added, for example for Font or a disabled
        // flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        }, 300);

        // Bottom margin of the bubble: 39% of the screen height
        int bottomMargin = (int) (ScreenUtils.getScreenHeight(AppState.context) * 0.39f);

        if (type == ResourceType.Sticker) {
            if (isShopTipEnabled(type)) {
                BubbleTipView textView = new BubbleTipView(getContext());
                textView.setText(getResources().getString(StatusMessages.tipStickerShop));
                textView.setClickable(true);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured final type clears that type's flag before the listener is
                        // told to close.
                        TipsView.disableShopTip(type);
                        clickListener.closeView();
                    }
                });
                // Added first because addView gives the child default RelativeLayout.LayoutParams;
                // before that getLayoutParams returns null and the cast below would have nothing
                // to change.
                addView(textView);
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                // 10 dp from the left, with bottomMargin measured from the container's bottom.
                layoutParams.setMargins(AppState.dp2px(10), 0, 0, bottomMargin);
                // Bottom alignment is what makes the bottom margin lift the bubble above the
                // container's lower edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textView.setLayoutParams(layoutParams);
            }

        } else if (type == ResourceType.Bg) {
            if (isShopTipEnabled(type)) {
                BubbleTipView textView = new BubbleTipView(getContext());
                textView.setText(getResources().getString(StatusMessages.tipBgShop));
                textView.setClickable(true);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipsView.disableShopTip(type);
                        clickListener.closeView();
                    }
                });

                addView(textView);
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                layoutParams.setMargins(AppState.dp2px(10), 0, 0, bottomMargin);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                textView.setLayoutParams(layoutParams);
            }
        } else if (type == ResourceType.Pattern) {
            // Shown without checking a preference flag; PatternTipView hides itself once its merge
            // button is clicked.
            addView(new PatternTipView(getContext()));
        }


    }
}
