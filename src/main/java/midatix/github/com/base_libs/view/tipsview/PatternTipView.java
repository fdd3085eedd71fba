/*
 * Inflates the pattern tip layout into itself and shows the merge button one second after
 * construction. Clicking the button saves true for MERGE_PATTERN in preferences, hides this view
 * and posts an EventBus map whose "type" is "updateBottomButton", so subscribers can refresh their
 * bottom button.
 */
package midatix.github.com.base_libs.view.tipsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;

import lib.base.res.values.Ids;
import lib.base.res.values.Layouts;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class PatternTipView extends RelativeLayout {

    public PatternTipView(Context context) {
        this(context, null);
    }

    public PatternTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private Button mergeButton;
    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.patternTipView, this, true);

        mergeButton = findViewById(Ids.mergeButton);

        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // created on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mergeButton != null)
                    mergeButton.setVisibility(VISIBLE);
            }
        }, 1000);

        mergeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is written before the view hides and the event is posted, so a
                // subscriber that reads it sees true.
                PreferenceUtil.put(AppState.context, "MERGE_PATTERN", "MERGE_PATTERN", true);
                setVisibility(GONE);

                postUpdateBottomButton();

            }
        });

        TextView titleTextView = findViewById(Ids.patternTitle);
        titleTextView.setTypeface(AppState.typeface);
        mergeButton.setTypeface(AppState.typeface);

    }

    /**
     * Subscribers tell events apart by the "type" key of the posted map.
     */
    private void postUpdateBottomButton(){
        Map<String, Object> map = new HashMap<>();
        map.put("type", "updateBottomButton");
        EventBus.getDefault().post(map);
    }
}
