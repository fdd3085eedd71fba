/*
 * Screen where the user types feedback and sends it. onCreate sets the layout and pads the root
 * below a translucent status bar when one is supported. It then calls initView, which looks up the
 * views, and after that addListeners, which uses those fields, so this order is required. Typing
 * toggles the send button between enabled and disabled looks. Pressing it passes the trimmed text
 * to AppState.sendFeedback, and the back area simply finishes the activity.
 */
package com.example.module_setting;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

public class FeedbackActivity extends HomeActivity {
    private FrameLayout frameLayout;
    private TextView titleView;
    private EditText editText;
    private Button sendButton;


    /**
     * Must run after setContentView in onCreate, because the fields it fills are read by
     * addListeners, which runs next.
     */
    private void initView() {
        frameLayout = findViewById(IdRes.feedback_back);
        titleView = findViewById(IdRes.feedback_title);
        editText = findViewById(IdRes.feedback_edit);
        sendButton = findViewById(IdRes.feedback_send);
        LinearLayout screen = findViewById(IdRes.feedback_root);

        titleView.setText(StringRes.feedback);

        titleView.setTypeface(AppState.typeface);
        sendButton.setTypeface(AppState.typeface);
        editText.setTypeface(AppState.typeface);

    }

    private void addListeners() {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text, even only spaces, enables the button and switches it to
                // white text and the enabled background. Clearing the box restores the grey,
                // disabled look.
                if (charSequence.length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(Color.parseColor("#ffffff"));
                    sendButton.setBackgroundResource(DrawableRes.send_enabled_bg);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(Color.parseColor("#ff909090"));
                    sendButton.setBackgroundResource(DrawableRes.send_disabled_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The text is trimmed before sending, so text of only spaces goes out as an empty string. Any
     * exception is only printed, and nothing else is done here.
     */
    private void submitFeedback() {
        try {
            AppState.sendFeedback(this,editText.getText().toString().trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation bar colour can only be set from API 21 (Lollipop) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        setContentView(LayoutRes.activity_feedback);

        // With a translucent status bar the content would sit under it, so the root is padded down
        // by the status bar height.
        if (ScreenUtils.supportsTranslucentStatusBar(FeedbackActivity.this)) {
            StatusBarUtils.setImmersiveStatusBar(FeedbackActivity.this, true, true);
            View relativeLayout = findViewById(IdRes.feedback_root);
            relativeLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(FeedbackActivity.this), 0, 0);
        }
        initView();
        addListeners();
    }

}
