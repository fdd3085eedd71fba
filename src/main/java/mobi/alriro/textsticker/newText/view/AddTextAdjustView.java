/*
 * Inflates a panel of spacing and text option controls and sends each user action to a single
 * onSeekBarChange listener. The two seek bars report horizontal and vertical spacing, four case
 * buttons report which one was tapped, and three alignment buttons report a number. setGravity
 * works the other way: it checks the alignment button that matches a Gravity value and does not
 * notify the listener. Every handler calls the listener directly, so setonSeekBarChangeListener
 * must be called before the user can touch the panel.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.textsticker.R;

public class AddTextAdjustView extends RelativeLayout {

    private List<AddTextSeekBarView> seekBars;

    public AddTextSeekBarView horizontalSeekBar;
    public AddTextSeekBarView verticalSeekBar;
    public RadioButton case1Button;
    public RadioButton case2Button;
    public RadioButton case3Button;
    public RadioButton case4Button;
    private RadioButton alignLeftButton;
    private RadioButton alignCenterButton;
    private RadioButton alignRightButton;

    private onSeekBarChange listener;

    public AddTextAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list must exist before initView runs, because initView adds both seek bars to it.
        seekBars = new ArrayList<AddTextSeekBarView>();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.text_adjust_view, this);
        horizontalSeekBar = findViewById(R.id.text_adjust_space_horizontal);
        verticalSeekBar = findViewById(R.id.text_adjust_space_vertical);
        case1Button = findViewById(R.id.add_text_case_1);
        case2Button = findViewById(R.id.add_text_case_2);
        case3Button = findViewById(R.id.add_text_case_3);
        case4Button = findViewById(R.id.add_text_case_4);

        alignLeftButton = findViewById(R.id.alignment_rb_left);
        alignCenterButton = findViewById(R.id.alignment_rb_center);
        alignRightButton = findViewById(R.id.alignment_rb_right);

        TextView textView = findViewById(R.id.text_adjust_title_1);
        TextView textView1 = findViewById(R.id.text_adjust_title_2);
        horizontalSeekBar.setIcon(R.drawable.text_space_h);
        verticalSeekBar.setIcon(R.drawable.text_space_v);

        seekBars.add(horizontalSeekBar);
        seekBars.add(verticalSeekBar);
        horizontalSeekBar.setEnable(true);
        verticalSeekBar.setEnable(true);
        // Runs before the seek bar listeners below are registered, so the initial reset cannot
        // reach the onSeekBarChange listener.
        resetSeekBars();

        // Passes the bar's value on unchanged; resetSeekBars sets the bar maximum to 100.
        horizontalSeekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int currentValue) {
                listener.onHorizontalSpaceChanged(currentValue);
            }
        });
        verticalSeekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int currentValue) {
                listener.onVerticalSpaceChanged(currentValue);
            }
        });

        // Each case button reports only which button was tapped; the listener decides what each
        // case means.
        case1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCase1Selected();
            }
        });
        case2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCase2Selected();
            }
        });
        case3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCase3Selected();
            }
        });

        case4Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCase4Selected();
            }
        });

        // This runs after resetSeekBars has checked the center button, so the left button is the
        // one checked last during construction. A later resetSeekBars call checks center again.
        alignLeftButton.setChecked(true);

        // alignment codes passed to the listener: 3 = left, 2 = center, 1 = right
        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlignChanged(3);
            }
        });

        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlignChanged(2);
            }
        });

        alignRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlignChanged(1);
            }
        });
    }

    /**
     * 初始化seekbar的参数
     */
    public void resetSeekBars() {
        // Restores the defaults: both bars get a maximum of 100 and progress 0, and the first case
        // button and the center alignment button are checked.
        horizontalSeekBar.setSeekbarMax(100);
        horizontalSeekBar.setProgress(0);
        verticalSeekBar.setSeekbarMax(100);
        verticalSeekBar.setProgress(0);
        case1Button.setChecked(true);
        alignCenterButton.setChecked(true);
    }

    /**
     * Returning false lets the framework apply alpha to this view without first drawing it into an
     * offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    // 19 = LEFT|CENTER_VERTICAL, 17 = CENTER, 21 = RIGHT|CENTER_VERTICAL
    @Override
    public void setGravity(int type){
        DebugLog.log("type   = " + type);
        // Only these three exact values match. Any other gravity, such as Gravity.TOP |
        // Gravity.LEFT, leaves the buttons unchanged. setChecked does not fire the click
        // listeners, so no onAlignChanged call results. super is not called, so the
        // RelativeLayout's own child gravity stays unchanged.
        if(type == (Gravity.LEFT | Gravity.CENTER_VERTICAL)){
            alignLeftButton.setChecked(true);
        } else if(type == Gravity.CENTER){
            alignCenterButton.setChecked(true);
        } else if(type == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)){
            alignRightButton.setChecked(true);
        }
    }

    /**
     * Replaces any earlier listener; this one listener receives every event from the panel.
     */
    public void setonSeekBarChangeListener(onSeekBarChange listener) {
        this.listener = listener;
    }

    /**
     * Progress values are the raw seek bar values, and onAlignChanged receives 3, 2 or 1 from the
     * alignment buttons.
     */
    public interface onSeekBarChange {
        void onHorizontalSpaceChanged(int progress);

        void onCase1Selected();
        void onCase2Selected();
        void onCase3Selected();
        void onCase4Selected();

        void onVerticalSpaceChanged(int progress);

        void onAlignChanged(int type);
    }
}
