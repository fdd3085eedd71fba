/*
 * Runs the text-sticker editing screen. It builds the views, the font grid and the listeners, then
 * sends each font, color, outline, background, shadow, spacing, case and alignment change to the
 * sticker from addTextView.getCurrentSelSticker(). A sticky EventBus map of type "edit_text"
 * supplies the sticker to edit, and can restore its style from a history bean, after which
 * syncControlsWithSticker moves the panels to match. A HeightProvider reports the keyboard height,
 * which picks between the keyboard tab and the last panel tab and sizes the menu container. The OK
 * button (outside the editor app) and Back hand the sticker back in a "refresh_text_bit" map and
 * close the screen.
 */
package mobi.alriro.textsticker.newText;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tools.AnalyticsHelper;
import midatix.github.com.base_libs.Utils.DebugLog;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.newText.adapter.TextTypefaceAdapter;
import mobi.alriro.textsticker.newText.bean.TextColorBean;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;
import mobi.alriro.textsticker.newText.bean.TextTypFaceBean;
import mobi.alriro.textsticker.newText.view.AddTextAdjustView;
import mobi.alriro.textsticker.newText.view.AddTextColorView;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑文字界面
 */
public class AddTextActivity extends HomeActivity {
    /**
     * Last span color array applied with saveColor set; applyAlpha passes false for its tinted
     * copies, so those never land here.
     */
    public String[] selectedColors;
    public ImageView selectedTabView;
    public TextTypefaceAdapter typefaceAdapter;
    public RelativeLayout fontLayout;
    /**
     * Last panel tab (1 font, 2 color, 3 adjust). switchTab(0) leaves it unchanged, so when the
     * keyboard hides, the height listener can reopen this panel. It starts at 1, the font panel.
     */
    public int currentTab = 1;

    /**
     * Pixels by which adjustTranslationForKeyboard lifted addTextView. In the editor app the OK
     * handler adds it back to translationY and resets it to 0.
     */
    public float translationOffset;
    private TextView keyboardLine;
    private TextView textLine;
    private TextView colorLine;
    private TextView adjustLine;
    public GridView fontGridView;
    private LinearLayout menuLayout;
    public AddTextColorView colorView;
    public AddTextAdjustView adjustView;
    public ImageView storeFontButton;
    public ImageView localFontButton;
    private ImageView keyboardButton;
    private ImageView textButton;
    private ImageView colorButton;
    private ImageView adjustButton;
    private ImageView okButton;
    public TextView placeholderText;
    public EditText editText;
    public ImageView clearButton;
    /**
     * Kept so onDestroy can dismiss it; assigned in setupHeightListener.
     */
    public HeightProvider heightProvider;

    private AddTextView addTextView;
    /**
     * One list shared with typefaceAdapter. loadFonts clears and refills it in place, so the
     * adapter keeps the same object. A bean's isCustom flag marks the selected font.
     */
    public List<TextTypFaceBean> typefaces;
    public RelativeLayout menuContainer;

    /**
     * From the "isSnap" extra; updateMenuVisibility uses it to open with the font panel shown or
     * with the menu hidden.
     */
    public boolean isSnap;
    /**
     * Image size from the "height" and "width" extras, 0 when absent, in which case initView skips
     * setImageSize. sourceHeight is also used to center scrollView in
     * adjustTranslationForKeyboard.
     */
    public int sourceHeight;
    public View scrollView;
    public int sourceWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        Intent intent = getIntent();
        isSnap = intent.getBooleanExtra("isSnap", false);
        intent.getIntExtra("scalepos", -1);
        boolean isEdit = intent.getBooleanExtra("isEdit", false);
        // Both sizes are read before initView, which needs them.
        sourceHeight = getIntent().getIntExtra("height", 0);
        sourceWidth = getIntent().getIntExtra("width", 0);
        DebugLog.log("height = " + sourceHeight);
        DebugLog.log("width = " + sourceWidth);

        // The order matters: initView finds fontGridView and the panels that setupFontList and
        // setupListeners then use.
        initView();
        setupFontList();
        setupListeners();
        DebugLog.log("isEdit = " + isEdit);
        // A new session starts with an empty sticker; in edit mode the sticker arrives with the
        // "edit_text" event instead.
        if(!isEdit){
            addTextView.addText("",-1);
        }

        // Registered last because EventBus delivers a pending sticky event during register, and
        // that handler needs the views, fonts and listeners set up above.
        EventBus.getDefault().register(this);
    }

    private void setupFontList() {
        // The adapter is created only on the first call and is bound to this list. The first font
        // is then marked selected, so loadFonts must produce at least one font or get(0) throws
        // IndexOutOfBoundsException.
        typefaces = new ArrayList<>();
        if (typefaceAdapter == null) {
            typefaceAdapter = new TextTypefaceAdapter(this, typefaces);
            fontGridView.setAdapter(typefaceAdapter);
        }
        // The transparent selector removes the grid's own press highlight.
        fontGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        loadFonts();
        //默认选中第一个字体
        typefaces.get(0).isCustom = true;
        typefaceAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化VIEW
     */
    private void initView() {
        LinearLayout containar = (LinearLayout) findViewById(R.id.add_container);

        addTextView = (AddTextView) findViewById(R.id.add_text_view);
        // AddTextView.backgroundBitmap is static. When it is missing, the screen is closed, but setup
        // still continues in this call.
        if (AddTextView.backgroundBitmap == null) {
            AddTextActivity.this.finish();
        }
        placeholderText = (TextView) findViewById(R.id.add_text_zhanwei);
        keyboardButton = (ImageView) findViewById(R.id.addtext_keyboard);
        keyboardLine = (TextView) findViewById(R.id.addtext_keyboard_line);
        textButton = (ImageView) findViewById(R.id.addtext_text);
        textLine = (TextView) findViewById(R.id.addtext_text_line);
        colorButton = (ImageView) findViewById(R.id.addtext_color);
        colorLine = (TextView) findViewById(R.id.addtext_color_line);
        adjustButton = (ImageView) findViewById(R.id.addtext_adjust);
        adjustLine = (TextView) findViewById(R.id.addtext_adjust_line);
        okButton = (ImageView) findViewById(R.id.addtext_ok);
        keyboardButton.setImageResource(R.drawable.add_text_keyboard);
        textButton.setImageResource(R.drawable.add_text_font_new);
        colorButton.setImageResource(R.drawable.add_text_color);
        adjustButton.setImageResource(R.drawable.add_text_adjust);
        okButton.setImageResource(R.drawable.img_enter);
        menuLayout = (LinearLayout) findViewById(R.id.addtext_menu_contianer);
        fontGridView = (GridView) findViewById(R.id.addtext_grid);
        fontLayout = (RelativeLayout) findViewById(R.id.add_font_rl);
        storeFontButton = (ImageView) findViewById(R.id.addtext_store_font);
        localFontButton = (ImageView) findViewById(R.id.addtext_local_font);
        colorView = (AddTextColorView) findViewById(R.id.addtext_colorview);
        adjustView = (AddTextAdjustView) findViewById(R.id.addtext_adjustview);
        scrollView = findViewById(R.id.image_scrollview);
        clearButton = (ImageView) findViewById(R.id.addtext_clear);
        menuContainer = (RelativeLayout) findViewById(R.id.text_menu_container);

        editText = (EditText) findViewById(R.id.addtext_editview);
        // The edit box uses the shared AppState typeface, not the font chosen for the sticker.
        editText.setTypeface(AppState.typeface);

        /**
         * 根据传入的图片宽高设置贴图大小（没传就不设）
         */
        if ((sourceWidth != 0) && (sourceHeight != 0)) {
            addTextView.setImageSize(sourceWidth, sourceHeight);
        }
        updateMenuVisibility();
        // The keyboard opens 300 ms after setup, through a post on keyboardButton's message queue.
        keyboardButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 300);
        setupHeightListener();
    }

    /**
     * 监听软件盘弹出事件
     */
    private void setupHeightListener(){
        HeightProvider provider = new HeightProvider(this);
        provider.init();
        provider.setHeightListener(new HeightProvider.HeightListener() {
            @Override
            public void onHeightChanged(int height) {
                // A height of 0 means the keyboard is hidden. The container then takes a fixed 274
                // dp and the last panel tab in currentTab returns. Any other height selects the
                // keyboard tab and makes the container exactly that tall, so the panels fill the
                // keyboard's place; for example, a 900 px keyboard gives a 900 px container.
                if (height == 0) {
                    height = AppState.dp2px(274);
                    switchTab(currentTab);

                } else {
                    switchTab(0);
                }
                DebugLog.log("onHeightChanged = " + height);

                // The cast requires menuContainer's parent to be a LinearLayout; any other parent
                // makes it throw ClassCastException.
                LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) menuContainer.getLayoutParams();
                params0.height = height;
                menuContainer.setLayoutParams(params0);
            }
        });
        heightProvider = provider;
    }

    private void updateMenuVisibility() {
        if(isSnap){
            // Snap mode opens straight onto the font panel with the menu visible. Otherwise the
            // sticker leaves edit mode and the menu stays hidden.
            switchTab(0);
            fontLayout.setVisibility(View.VISIBLE);
            adjustView.setVisibility(View.GONE);
            colorView.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        }else{
            addTextView.exitEditMode();
            menuLayout.setVisibility(View.GONE);
        }
    }

    private void switchTab(int tab) {
        // Shows one tab's underline and hides the other three. Tab 0 changes neither currentTab
        // nor the keyboard. Tabs 1 to 3 store themselves in currentTab and hide the keyboard.
        // Values outside 0 to 3 do nothing.
        switch (tab){
            case 0:
                keyboardLine.setVisibility(View.VISIBLE);
                textLine.setVisibility(View.GONE);
                colorLine.setVisibility(View.GONE);
                adjustLine.setVisibility(View.GONE);
                break;
            case 1:
                currentTab = 1;
                keyboardLine.setVisibility(View.GONE);
                textLine.setVisibility(View.VISIBLE);
                colorLine.setVisibility(View.GONE);
                adjustLine.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case 2:
                currentTab = 2;
                keyboardLine.setVisibility(View.GONE);
                textLine.setVisibility(View.GONE);
                colorLine.setVisibility(View.VISIBLE);
                adjustLine.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case 3:
                currentTab = 3;
                keyboardLine.setVisibility(View.GONE);
                textLine.setVisibility(View.GONE);
                colorLine.setVisibility(View.GONE);
                adjustLine.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
        }
    }

    private void setupListeners() {
        addTextView.setCallBack(new AddTextView.AddTextViewClickCallBack() {
            @Override
            public void onEditClick() {
                // Tapping a sticker's edit control hides the menu and the placeholder and lets the
                // sticker take touches again.
                addTextView.setShowEditButton(true);
                menuLayout.setVisibility(View.GONE);
                placeholderText.setVisibility(View.GONE);
                addTextView.setTouchEnabled(true);
            }

            @Override
            public void onDelete() {
                onTextDeleted();
            }

            @Override
            public void onExitEdit() {
            }

            @Override
            public void onCopy() {
            }

            @Override
            public void onMore() {
            }

            @Override
            public void onScale(float i) {

            }
        });

        keyboardButton.setOnClickListener(new View.OnClickListener() { //键盘按钮
            @Override
            public void onClick(View view) {
                // Shows the keyboard and highlights tab 0; currentTab keeps the last panel tab.
                showKeyboard();
                switchTab(0);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() { //完成
            @Override
            public void onClick(View view) {
                // There are two ways to finish. When appName equals editorAppName the screen stays
                // open: addTextView first drops back by translationOffset, then the sticker leaves
                // edit mode in place. Otherwise the sticker, possibly null, is handed back in a
                // "refresh_text_bit" map and the screen closes.
                if(AppState.appName.equals(AppState.editorAppName)){
                    if(translationOffset != 0){
                        addTextView.setTranslationY(addTextView.getTranslationY() + translationOffset);
                        translationOffset = 0;
                    }
                    addTextView.exitEditMode();
                    menuLayout.setVisibility(View.GONE);
                    placeholderText.setVisibility(View.GONE);
                    addTextView.setShowEditButton(true);
                    addTextView.setTouchEnabled(true);
                    addTextView.onEditFinished();
                }else{
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "refresh_text_bit");
                    map.put("text_sticker_view", addTextView.getCurrentSelSticker());
                    EventBus.getDefault().post(map);
                    finish();
                }

                // Runs in both branches, after finish() too, to log the chosen font to analytics.
                if(addTextView != null && addTextView.getCurrentSelSticker() != null){
                    String font =  addTextView.getCurrentSelSticker().fontName;
                    if(TextUtils.isEmpty(font)){
                        // An empty fontName is logged as "Default".
                        font = "Default";
                    }
                    DebugLog.log("字体 "+ font);
                    AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Font.toString(),font);
                }
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() { //字体按钮
            @Override
            public void onClick(View view) {
                // Each tab button shows its own panel and hides the other two; switchTab hides the
                // keyboard.
                selectedTabView = textButton;
                switchTab(1);
                if (colorView.getVisibility() == View.VISIBLE) {
                    colorView.setVisibility(View.GONE);
                }
                if (adjustView.getVisibility() == View.VISIBLE) {
                    adjustView.setVisibility(View.GONE);
                }
                if (fontLayout.getVisibility() == View.GONE) {
                    fontLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() { //颜色按钮
            @Override
            public void onClick(View view) {
                selectedTabView = colorButton;
                switchTab(2);
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.setVisibility(View.GONE);
                }
                if (adjustView.getVisibility() == View.VISIBLE) {
                    adjustView.setVisibility(View.GONE);
                }
                if (colorView.getVisibility() == View.GONE) {
                    colorView.setVisibility(View.VISIBLE);
                }
            }
        });

        adjustButton.setOnClickListener(new View.OnClickListener() { //调整按钮
            @Override
            public void onClick(View view) {
                switchTab(3);
                selectedTabView = adjustButton;
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.setVisibility(View.GONE);
                }
                if (colorView.getVisibility() == View.VISIBLE) {
                    colorView.setVisibility(View.GONE);
                }
                if (adjustView.getVisibility() == View.GONE) {
                    adjustView.setVisibility(View.VISIBLE);
                }
            }
        });

        fontGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //字体列表点击
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position equal to the list size has no bean behind it and is ignored.
                if (position == typefaces.size()) {
                    return;
                }
                applyFont(typefaces.get(position).name);
            }
        });

        localFontButton.setOnClickListener(new View.OnClickListener() { //本地字体
            @Override
            public void onClick(View view) {
                // Request code 236 is matched in onActivityResult, which reloads the fonts on
                // RESULT_OK.
                Intent intent = new Intent(AddTextActivity.this, AddFontPathActvity.class);
                startActivityForResult(intent, 236);
            }
        });

        storeFontButton.setOnClickListener(new View.OnClickListener() { //商店按钮
            @Override
            public void onClick(View view) {
                try {
                    // The shop screen is looked up by class name at run time. If that class is not
                    // in the build, the exception is caught and printed and nothing opens. The
                    // Store click is logged either way.
                    Class<?> clazz = Class.forName("com.example.module_shop.shop.activity.FontItemActivity");
                    Intent intent = new Intent(AddTextActivity.this, clazz);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(),
                        AnalyticsHelper.ScreenName.Font.toString(), "Store");
            }
        });

        /**
         * 颜色设置
         */
        colorView.setOnColorItemClick(new AddTextColorView.onColorItemClick() { // 颜色接口回调监听
            // Each color callback forwards to an apply method for the current sticker. History
            // restore in onEventMainThread calls the same methods, so a change to one of them
            // affects both paths.
            @Override
            public void setTextColor(int colorRes, int textColorIndex) { // 文字颜色回调
                applyTextColor(colorRes, textColorIndex);
            }

            @Override
            public void setOutlineColor(int colorRes, int outlineColorIndex) { // 文字边框回调
                applyStrokeColor(colorRes, outlineColorIndex);
            }

            @Override
            public void setBgColor(int colorRes, int bgColorIndex) { // 背景色回调
                applyBgColor(colorRes, bgColorIndex);
            }

            @Override
            public void setShadowAlpha(int progress) { // 阴影的透明度回调
                applyShadowAlpha(progress);
            }

            @Override
            public void setTextAlpha(int progress) { //文字透明的过度回调
                applyAlpha(progress);
            }

            @Override
            public void setBgAlpha(int progress) { //背景透明
                applyBgAlpha(progress);
            }

            @Override
            public void setShadowColor(int position, int shadowColorRes) { //颜色
                applyShadowColor(position, shadowColorRes);
            }

            @Override
            public void setBgTexture(Bitmap bitmap, int bgTextureIndex, String imagePath) { // 背景纹理
                applyBgBitmap(bitmap, bgTextureIndex, imagePath);
            }

            @Override
            public void setGradientColors(String[] colorArray, int colorIndex) {
                applyColorArray(colorArray, colorIndex);
            }

            @Override
            public void setGradientColor(int gradientType, String[] colors, LinearGradient shader, int gradientIndex) {
                applyGradient(gradientType, colors, shader, gradientIndex);
            }

            @Override
            public void setOutlineAlpha(int progress) { // 边框宽度
                applyStrokeWidth(progress);
            }

            @Override
            public void setShadowDirection(int distance) { // 文字阴影大小
                applyShadowDistance(distance);
            }

            @Override
            public void setShadowSize(int size) { // 阴影模糊
                applyShadowRadius(size);
            }

            @Override
            public void setShadowAngle(int angle) {
                // updateShadowOffset receives the raw angle, with none of the 2.55 scaling the
                // alpha bars use.
                if (addTextView.getCurrentSelSticker() == null) {
                    return;
                }
                addTextView.getCurrentSelSticker().updateShadowOffset(angle);
            }
            @Override
            public void setTextStyle(int position, TextTTTBean bean) { // 应用选中的模版
                StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
                if(strokeTextView ==null){
                    return;
                }
                // A null bean means the default style, as set by resetStickerDefaults. Both paths
                // write the fields directly without setters, so invalidate() is what makes the
                // change visible.
                if(bean == null){
                    resetStickerDefaults(strokeTextView);
                }else{
                    applyBean(strokeTextView, bean);
                }
                strokeTextView.invalidate();
            }
        });

        /**
         * 字体调整事件处理
         */
        adjustView.setonSeekBarChangeListener(new AddTextAdjustView.onSeekBarChange() {
            @Override
            public void onHorizontalSpaceChanged(int progress) {
                // The case buttons map to caseIndex: case1 normal, case2 upper, case3 capitalize,
                // case4 lower. These are the same values onTextChanged tests.
                applyLetterSpacing(progress);
            }

            @Override
            public void onVerticalSpaceChanged(int progress) {
                applyLineSpacing(progress);
            }

            @Override
            public void onCase2Selected() {
                applyUpperCase();
            }

            @Override
            public void onCase1Selected() {
                applyNormalCase();
            }

            @Override
            public void onCase4Selected() {
                applyLowerCase();
            }

            @Override
            public void onCase3Selected() {
                applyCapitalize();
            }

            @Override
            public void onAlignChanged(int alignment) {
                applyAlignment(alignment);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
                // savedText holds the typed text, and the current case mode rebuilds the shown
                // text from it, so a later case switch can still recover the original letters. A
                // caseIndex outside 1 to 4 leaves the shown text as the sticker has it. With no
                // sticker selected, the text starts a new sticker through addText.
                if (strokeTextView != null) {
                    strokeTextView.savedText = charSequence.toString();
                    if (strokeTextView.caseIndex == 1) {
                        applyNormalCase();

                    } else if (strokeTextView.caseIndex == 2) {
                        applyUpperCase();

                    } else if (strokeTextView.caseIndex == 3) {
                        applyCapitalize();
                    } else if (strokeTextView.caseIndex == 4) {
                        applyLowerCase();
                    }
                } else {
                    addTextView.addText(charSequence.toString(),1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires onTextChanged, which stores an empty savedText on the sticker.
                editText.setText("");
            }
        });
    }

    /**
     * 灰色编辑框形变
     */
    private void adjustTranslationForKeyboard() {
        StrokeTextView sticker = addTextView.getCurrentSelSticker();
        if (sticker != null) {
            // The rect is mapped through addTextView's matrix, then measured from the translation
            // addTextView started with, giving the sticker's bottom as a distance.
            RectF rectF = sticker.getRect();
            addTextView.getMatrix().mapRect(rectF);
            float rawOffset = rectF.bottom - addTextView.getInitTranY();
            // The space taken at the bottom is the menu plus 80 dp (70 + 10); allowedHeight is the
            // screen height left above it.
            int keyboardHeight = menuLayout.getHeight() + AppState.dp2px(70 + 10);
            int totalHeight = ScreenUtils.getScreenHeight(this);
            int allowedHeight = totalHeight - keyboardHeight;
            int stickyHeightSize = addTextView.getHeight();

            // If the sticker's bottom falls below allowedHeight, addTextView slides up by the
            // overflow, capped at its own height minus allowedHeight. Example: allowedHeight 1160,
            // rawOffset 1400 and height 1300 give an overflow of 240 and a cap of 140, so it moves
            // up 140 px.
            if (rawOffset > allowedHeight) {
                translationOffset = rawOffset - allowedHeight;
                if (translationOffset > (stickyHeightSize - allowedHeight)) {
                    translationOffset = stickyHeightSize - allowedHeight;
                }
                ObjectAnimator textAnimator = ObjectAnimator.ofFloat(addTextView, "translationY", 0, -translationOffset);
                textAnimator.setDuration(300);
                textAnimator.start();
            } else {
                // Otherwise, when the image is shorter than the free space, scrollView moves down
                // by half the gap to center the image: an 800 px image in 1160 px moves 180 px.
                if (sourceHeight < allowedHeight) {
                    int spaceOnTop = (allowedHeight - sourceHeight) / 2;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(scrollView, "translationY", 0, spaceOnTop);
                    animator.setDuration(300);
                    animator.start();
                }
            }
        }
    }


    private void loadFonts() {
        // initFonts is called before the lists are read. Typeface i is paired with FontManager
        // resource i, whose file name becomes the bean name, so both lists must share one order
        // and the resource list must be at least as long. Every bean starts unselected.
        FontManager.initFonts();
        typefaces.clear();
        List<Typeface> tfs = InstaTextView.getTfList();
        FontManager fm = FontManager.getInstance();
        for (int i = 0; i < tfs.size(); i++) {
            TextTypFaceBean ttfb = new TextTypFaceBean(tfs.get(i), getFontName(fm.getRes(i).getPath()), false);
            typefaces.add(ttfb);
        }
        typefaceAdapter.notifyDataSetChanged();
    }

    private String getFontName(String path) {
        // Returns the text between the last '/' and the last '.': "fonts/bold.ttf" gives "bold",
        // and "bold.ttf" also gives "bold". A null path, a path with no '.', or one whose last '.'
        // comes before the last '/' throws inside the try, and the method returns "".
        String name = "";
        try {
            name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the local font picker (236) returning RESULT_OK reloads the list; any other result
        // leaves it unchanged.
        if(requestCode == 236){
            if(resultCode == Activity.RESULT_OK){
                loadFonts();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from dismiss is printed, so the rest of the cleanup still runs.
        try {
            if(heightProvider != null){
                heightProvider.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        addTextView.stickerContainer.removeAllViews();
        // addCount and editCount are static on AddTextView and outlive this activity, so they are
        // reset here for the next session.
        AddTextView.addCount = 0;
        AddTextView.editCount = 0;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // editText takes focus first so that the keyboard attaches to it.
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    // 十六进制字节补足两位
    public static String padHexByte(String s) {
        // Integer.toHexString returns a single digit below 16, so alpha 10 becomes "a" and is
        // padded to "0a", which keeps the alpha part of the strings built in applyAlpha at two
        // digits. Strings of any other length pass through unchanged.
        return s.length() == 1 ? "0" + s : s;
    }

    /**
     * 文字对齐改变回调
     */
    private void applyAlignment(int alignment) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        strokeTextView.setMyAlignment(alignment);
        strokeTextView.alignment = alignment;
    }

    /**
     * 文字大小写改变回调
     */
    private void applyCapitalize() {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // The case mode is recorded even when the text is empty, so text typed later gets the same
        // mode.
        strokeTextView.setCaseIndex(3);
        if (TextUtils.isEmpty(strokeTextView.savedText)) {
            strokeTextView.setNormalText("");
        } else {
            // split(" ") drops trailing empty pieces but keeps inner ones. So "hello  wORLD" gives
            // ["hello", "", "wORLD"]; each word is followed by a space and the empty piece adds
            // nothing, which yields "Hello World ". Text made only of spaces splits to an empty
            // array, and the method returns with the shown text unchanged.
            String[] words = strokeTextView.savedText.split(" ");
            if (words.length == 0) {
                return;
            }
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < words.length; i++) {
                if (!TextUtils.isEmpty(words[i])) {
                    words[i] = words[i].toLowerCase();//所有字母小写
                    words[i] = Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);//首字母大写

                    text.append(words[i] + " ");
                } else {
                    text.append(words[i]);
                }
            }
            strokeTextView.setNormalText(text.toString());
        }
    }

    /**
     * 所有都是小写
     */
    private void applyLowerCase() {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        strokeTextView.setCaseIndex(4);
        // Converts from savedText rather than the shown text, so mode switches never lose the
        // typed letters. A null or empty savedText shows "".
        strokeTextView.setNormalText(TextUtils.isEmpty(strokeTextView.savedText) ? "" : strokeTextView.savedText.toLowerCase());
    }

    /**
     * 保持原样
     */
    private void applyNormalCase() {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        strokeTextView.setCaseIndex(1);
        // Shows savedText exactly as typed.
        strokeTextView.setNormalText(strokeTextView.savedText);
    }

    /**
     * 所有都是大写
     */
    private void applyUpperCase() {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        strokeTextView.setCaseIndex(2);
        strokeTextView.setNormalText(TextUtils.isEmpty(strokeTextView.savedText) ? "" : strokeTextView.savedText.toUpperCase());
    }

    /**
     * 字体点击回里
     */
    private void applyFont(String name) {
        // An empty name, such as a sticker with no fontName, returns before the list is touched.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        StrokeTextView textView = addTextView.getCurrentSelSticker();
        if (textView == null) {
            return;
        }
        Typeface typeface = null;
        // Only the bean whose name equals name is marked selected. If none matches, typeface stays
        // null and the sticker keeps its current typeface, but fontName is still overwritten.
        for (TextTypFaceBean typef : typefaces) {
            if (name.equals(typef.name)) {
                typef.isCustom = true;
                typeface = typef.typeface;
            } else {
                typef.isCustom = false;
            }
        }
        if (typeface != null) {
            textView.setTextTypeFace(typeface);
        }
        textView.fontName = name;
        typefaceAdapter.notifyDataSetChanged();

        refreshStickerSize();
    }

    /**
     * 行间距调整
     */

    private void applyLineSpacing(int spacing) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // The progress becomes a line-height multiplier: 50 gives 1.5 and 0 gives 1.0. The raw
        // progress is also passed to setSpcaingMult.
        strokeTextView.setLineSpacing(0f, (1 + ((float) spacing / 100)));
        strokeTextView.setSpcaingMult(spacing);
        refreshStickerSize();
    }

    /**
     * 字间距调整
     */

    private void applyLetterSpacing(int spacing) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // setLetterSpacing needs API 21, so on older devices the bar has no effect. Progress
        // divided by 400 gives ems, so 40 gives 0.1. setWidth(getWidth()) pins the current width
        // before the size refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strokeTextView.setLetterSpacing((float) spacing / 400);
            strokeTextView.setMyLetterSpacing(spacing);
            strokeTextView.setWidth(strokeTextView.getWidth());
            refreshStickerSize();
        }
    }

    /**
     * 阴影大小调整
     */

    private void applyShadowRadius(int shadowSize) {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        // The bar value is passed on unscaled, as in applyShadowDistance.
        addTextView.getCurrentSelSticker().setmShadowRadius(shadowSize);
    }

    /**
     * 阴影间距调整
     */
    private void applyShadowDistance(int distance) {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        addTextView.getCurrentSelSticker().setShadowDistance(distance);
    }

    /**
     * 阴影颜色回调
     */
    private void applyShadowColor(int shadowColorIndex, int shadowColorRes) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        strokeTextView.shadowColorIndex = shadowColorIndex;
        // Index 0 means no shadow: it turns the shadow off and redraws. Any other index turns the
        // shadow on and passes only red, green and blue, so the alpha set through applyShadowAlpha
        // stays separate.
        if (shadowColorIndex != 0) {
            strokeTextView.shadowEnabled = true;
            int color = getResources().getColor(shadowColorRes);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            strokeTextView.setShadowColor(red, green, blue);
        } else {
            strokeTextView.shadowEnabled = false;
            strokeTextView.redraw();
        }

    }

    /**
     * 阴影透明度回调
     */
    private void applyShadowAlpha(int progress) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // Maps 0 to 100 onto 0 to 255, truncating: 100 gives 255 and 50 gives 127.
        int alpha = (int) ((float) progress * 2.55f);
        strokeTextView.setShadowColorAlpha(alpha);
    }

    /**
     * 背景色区回调
     */
    private void applyBgColor(int bgColorRes, int bgColorIndex) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // Switches the sticker to color mode first. Index -1 keeps the previous color but is still
        // stored. bgTextureIndex is cleared so that only the color list shows a selection.
        strokeTextView.setBgColor(true);
        if (bgColorIndex != -1) {
            // The color used is bgColors[index].iconRes from colorView's list, not the bgColorRes
            // argument.
            strokeTextView.setBgColor(colorView.bgColors.get(bgColorIndex).iconRes);
        }
        strokeTextView.bgColorIndex = bgColorIndex;
        strokeTextView.bgTextureIndex = -1;
    }

    /**
     * 背景透明回调
     */
    private void applyBgAlpha(int bgAlpha) {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        // Scales 0 to 100 to an alpha by truncation; 50 gives 127.
        int alpha = (int) (2.55 * bgAlpha);
        addTextView.getCurrentSelSticker().setBgAlpha(alpha);
    }

    /**
     * 背景纹理回调
     */
    private void applyBgBitmap(Bitmap bitmap, int textureIndex, String path) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // Color mode is turned off first, so even a failed decode below leaves the sticker off its
        // background color.
        strokeTextView.setBgColor(false);
        // History restore passes a null bitmap and an asset path; the image is then decoded from
        // the app's assets, and the stream is closed whether or not that works.
        if (bitmap == null) {
            InputStream is = null;
            try {
                is = getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If the asset could not be opened or decoded, nothing else is stored.
        if (bitmap == null) {
            return;
        }
        strokeTextView.setBgBitmap(bitmap);
        strokeTextView.bgTexturePath = path;
        strokeTextView.bgTextureIndex = textureIndex;
        strokeTextView.bgColorIndex = -1;
    }

    /**
     * 边框宽度回调
     */
    private void applyStrokeWidth(int progress) {
        // Progress becomes a width by truncation, so 8 gives 20. Widths under 20 (progress 7 or
        // lower) turn the outline off, while the width is still stored.
        int strokeWidth = (int) (progress * 2.55);
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        addTextView.getCurrentSelSticker().setStrokeWidth(strokeWidth);
        if (strokeWidth < 20) {
            addTextView.getCurrentSelSticker().setHasStroke(false);
        } else {
            addTextView.getCurrentSelSticker().setHasStroke(true);
        }
    }

    /**
     * 文字边框颜色回调
     */
    private void applyStrokeColor(int colorRes, int outlineIndex) {
        if (addTextView.getCurrentSelSticker() == null) {
            return;
        }
        // The color comes from outlineColors[index].iconRes, not the colorRes argument. Index -1
        // keeps the current color and is stored, so syncControlsWithSticker then highlights entry
        // 0.
        if (outlineIndex != -1) {
            AppState.getLogger().log("[TEXT OUTLINE] set color positon ："+ outlineIndex);
            addTextView.getCurrentSelSticker().setStrokeColor(colorView.outlineColors.get(outlineIndex).iconRes);
        }
        addTextView.getCurrentSelSticker().strokeColorIndex = outlineIndex;
    }

    /**
     * 文字透明度回调
     */
    private void applyAlpha(int progress) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        int alpha = (int) (progress * 2.55f);
        if (strokeTextView == null) {
            return;
        }
        // For per-character colors the alpha is written into each stored string: progress 50 gives
        // alpha 127, hex "7f", so "#ff0000" becomes "#7fff0000". The tinted copies go to
        // applyTextColors with saveColor false, so they are not saved through setColorRes or into
        // selectedColors.
        if (strokeTextView.isSpan) {
            String[] textColorString = new String[strokeTextView.colorRes.length];
            for (int k = 0; k < strokeTextView.colorRes.length; k++) {
                String colorString = strokeTextView.colorRes[k].replace("#", "#" + padHexByte(Integer.toHexString(alpha)));
                textColorString[k] = colorString;
            }
            applyTextColors(textColorString, false);
        }
        // The text alpha also sets the shadow's alpha.
        strokeTextView.setTextAlpha(alpha);
        strokeTextView.setShadowColorAlpha(alpha);
    }

    /**
     * 颜色或者渐变选项回调
     */
    private void applyGradient(int gradientType, String[] colors, LinearGradient shader,int index) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // Gradient and span modes exclude each other, so span is turned off and gradient turned
        // on.
        strokeTextView.gradientType = gradientType;
        strokeTextView.gradientColors = colors;
        strokeTextView.setIsSpan(false);
        strokeTextView.setGradient(true);
        // gradientIndex is shared by gradients and color arrays, while textColorIndex holds a
        // solid color index. Only one of the two is ever not -1.
        strokeTextView.gradientIndex = index;
        strokeTextView.textColorIndex = -1;
        strokeTextView.redraw();
    }

    /**
     * 文字颜色选色列表回调
     */
    private void applyColorArray(String[] colors, int index) {
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (addTextView == null) {
            return;
        }
        if (strokeTextView == null) {
            return;
        }
        // The array is kept as spareColors with its index in gradientIndex. applyTextColors with
        // saveColor true also stores it as the span colors.
        strokeTextView.gradientIndex = index;
        strokeTextView.spareColors = colors;
        strokeTextView.textColorIndex = -1;
        applyTextColors(colors, true);
    }

    /**
     * 纯颜色选择回调
     */
    private void applyTextColor(int colorRes, int colorPosition) {

        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        // Setting the text back as a plain String drops any color spans before span and gradient
        // modes are turned off.
        strokeTextView.setText(strokeTextView.getText().toString());
        strokeTextView.setIsSpan(false);
        strokeTextView.setGradient(false);
        // The color comes from textColors[colorPosition].iconRes, not colorRes, and -1 keeps the
        // current color. gradientIndex is cleared so that only the solid color list shows a
        // selection.
        if (colorPosition != -1) {
            strokeTextView.setMyTextColor(colorView.textColors.get(colorPosition).iconRes);
        }
        strokeTextView.textColorIndex = colorPosition;
        strokeTextView.gradientIndex = -1;
    }

    /**
     * Turns on per-character colors: the first entry becomes the base text color and the whole
     * array goes to setTextSikpColos. With saveColor the array is also kept in selectedColors and
     * on the sticker. A bad color string or an empty array throws inside the try and is only
     * printed, and the steps already done stay in place.
     */
    public void applyTextColors(String[] colors, boolean saveColor) {
        try {

            StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
            if (strokeTextView == null) {
                return;
            }
            strokeTextView.setIsSpan(true);
            strokeTextView.setGradient(false);
            strokeTextView.setTextColor(Color.parseColor(colors[0]));
            if (saveColor) {
                this.selectedColors = colors;
                strokeTextView.setColorRes(colors);
            }
            strokeTextView.setTextSikpColos(colors);
            refreshStickerSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshStickerSize(){
        if (addTextView.getCurrentSelSticker() == null) {
            return ;
        }
        // Posted to the sticker's queue so that setSizeChange(1) runs after the pending text, font
        // or spacing change. The sticker is looked up again when the post runs.
        addTextView.getCurrentSelSticker().post(new Runnable() {
            @Override
            public void run() {
                addTextView.getCurrentSelSticker().setSizeChange(1);
            }
        });
    }

    private void onTextDeleted() {
    }

    // Sticky: an "edit_text" posted before this screen registered still reaches it.
    @Subscribe(sticky = true)
    public void onEventMainThread(Map<String, Object> map) {
        // A map without a "type" gives null and matches neither branch.
        String type = (String) map.get("type");
        DebugLog.log("type " + type);
        if ("edit_text".equals(type)) {//编辑文字
            // Removing the sticky event stops the same sticker from being delivered again on a
            // later register.
            EventBus.getDefault().removeStickyEvent(map);
            DebugLog.log("text_sticker");
            // The map must carry a Boolean "is_form_history" and a StrokeTextView "text_sticker";
            // a missing flag throws when it is unboxed.
            boolean is_form_history = (boolean) map.get("is_form_history");
            final StrokeTextView strokeTextView = (StrokeTextView)map.get("text_sticker");
            DebugLog.log("is_form_history = "+ is_form_history);
            DebugLog.log("strokeTextView.normalText = "+ strokeTextView.getNormalText());
            addTextView.editSticker(strokeTextView);
            // setText fires onTextChanged, which stores savedText on the sticker then selected and
            // reapplies its case mode.
            editText.setText(strokeTextView.getText().toString());
            editText.setSelection(strokeTextView.getText().toString().length());
            // Applies the sticker's own fontName; the history block below may then apply a
            // different font.
            applyFont(strokeTextView.fontName);
            if (is_form_history) {
                HistoryTextStickeBean historyTextStickeBean = (HistoryTextStickeBean) map.get("textStickeBean");
                if (historyTextStickeBean != null) {
                    // Fields are first copied directly. Each style is then pushed through the same
                    // apply methods the panels use, which also sets the indexes that
                    // syncControlsWithSticker reads.
                    historyTextStickeBean.setEditing(true);
                    strokeTextView.alreadyDrag = historyTextStickeBean.getAlreadyDrag();
                    strokeTextView.compact = historyTextStickeBean.getCompact();
                    strokeTextView.needsReposition = historyTextStickeBean.getNeedsReposition();
                    strokeTextView.setRotation(historyTextStickeBean.getRotation());
                    strokeTextView.needsCenter = false;
                    strokeTextView.setNormalText(historyTextStickeBean.getNormalText());
                    strokeTextView.position = historyTextStickeBean.getPosition();
                    strokeTextView.shadowAngle = historyTextStickeBean.getShadowAngle();
                    strokeTextView.shadowDistance = historyTextStickeBean.getShadowDistance();
                    strokeTextView.shadowColorIndex = historyTextStickeBean.getExtraCountB();
                    strokeTextView.shadowEnabled = historyTextStickeBean.getShadowEnabled();
                    strokeTextView.shadowAlpha = historyTextStickeBean.getShadowAlpha();
                    strokeTextView.shadowRed = historyTextStickeBean.getShadowRed();
                    strokeTextView.shadowGreen = historyTextStickeBean.getShadowGreen();
                    strokeTextView.shadowBlue = historyTextStickeBean.getShadowBlue();
                    strokeTextView.savedText = historyTextStickeBean.getSavedText();
                    strokeTextView.roundCorners = historyTextStickeBean.getRoundCorners();
                    // A font index of -1 means no saved font. With no saved name, the index is
                    // looked up in FontManager.resList, checked against both that list and
                    // typefaces, and turned into a name by getFontName.
                    if (historyTextStickeBean.getFontIndex() != -1){
                        if(TextUtils.isEmpty(historyTextStickeBean.getFontName())){
                            if(typefaces != null && historyTextStickeBean.getFontIndex() < typefaces.size()){
                                if(FontManager.getInstance().resList !=null && historyTextStickeBean.getFontIndex() < FontManager.getInstance().resList.size()){
                                    applyFont(getFontName(FontManager.getInstance().resList.get(historyTextStickeBean.getFontIndex()).getPath()));
                                }
                            }
                        }else{
                            applyFont(historyTextStickeBean.getFontName());
                        }
                    }
                    // A gradient wins over span when both flags are set and gradient colors exist.
                    // A gradient flagged without colors falls back to span if that is set;
                    // otherwise no text color step runs.
                    if (historyTextStickeBean.isGradient() || historyTextStickeBean.isSpan()) {
                        if (historyTextStickeBean.getGradientColors() != null && historyTextStickeBean.isGradient()) {
                            applyGradient(historyTextStickeBean.getGradientType(), historyTextStickeBean.getGradientColors(), null,historyTextStickeBean.getGradientIndex());
                        } else if (historyTextStickeBean.isSpan()) {
                            applyColorArray(historyTextStickeBean.getSpanColors(), historyTextStickeBean.getSpanColorIndex());
                        }
                    } else {
                        applyTextColor(historyTextStickeBean.getColorType(), historyTextStickeBean.getTextColorIndex());
                    }
                    // Alpha is restored after the color step because applyAlpha reads isSpan and
                    // colorRes, which that step may have just set.
                    applyAlpha(historyTextStickeBean.getTextAlpha());
                    if (historyTextStickeBean.isBgColor()) {//获取纯色
                        applyBgColor(historyTextStickeBean.getBgColorType(), historyTextStickeBean.getBgColorIndex());
                    } else {//获取纹理
                        // A texture is restored only when its asset path was saved; applyBgBitmap
                        // then decodes it from the assets.
                        if (!TextUtils.isEmpty(historyTextStickeBean.getBgTexturePath())) {
                            applyBgBitmap(null, historyTextStickeBean.getBgTextureIndex(), historyTextStickeBean.getBgTexturePath());
                        }
                    }
                    applyBgAlpha(historyTextStickeBean.getBgAlpha());
                    applyStrokeColor(historyTextStickeBean.getStrokeColorType(), historyTextStickeBean.getStrokeColorIndex());
                    applyStrokeWidth((int) historyTextStickeBean.getStrokeWidth());
                    applyAlignment(historyTextStickeBean.getAlignment());
                    applyLineSpacing((int) historyTextStickeBean.getLineSpacing());
                    applyLetterSpacing((int) historyTextStickeBean.getLetterSpacing());
                    applyShadowAlpha(historyTextStickeBean.getShadowAlpha());
                    applyShadowDistance((int) historyTextStickeBean.getShadowDistance());
                    applyShadowRadius((int) historyTextStickeBean.getShadowRadius());
                    // The saved size is applied only if either dimension is non-zero. The cast
                    // requires the sticker's layout params to be FrameLayout params.
                    if (historyTextStickeBean.getWidth() != 0 || historyTextStickeBean.getHeight() != 0) {//表示文字框的大小。以前被更改过
                        FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) strokeTextView.getLayoutParams();
                        params0.width = historyTextStickeBean.getWidth();
                        params0.height = historyTextStickeBean.getHeight();
                        strokeTextView.setLayoutParams(params0);
                    }
                    strokeTextView.setVisibility(View.VISIBLE);
                }
            }



            // Posted to run after this handler returns. It matches the panels to the restored
            // sticker, moves addTextView clear of the menu and keyboard area, and stores the
            // sticker's current rect as lastRectF. Exceptions here are only printed.
            addTextView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        syncControlsWithSticker();
                        adjustTranslationForKeyboard();
                        strokeTextView.lastRectF = strokeTextView.getRect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            DebugLog.log("strokeTextView.gocenter = " + strokeTextView.needsCenter);
        }else if ("RefreshFont".equals(type)) {
            // A "RefreshFont" event reloads the font list.
            loadFonts();
        }
    }

    /**
     * 更新字体、颜色和调整面板的选项
     */
    private void syncControlsWithSticker() {
        // Sets only checked flags, opacity values and progress values, so the panels show the
        // current sticker. For an index of -1, the outline, background color and shadow lists fall
        // back to item 0, while text color, gradient and texture show no selection.
        StrokeTextView strokeTextView = addTextView.getCurrentSelSticker();
        if (strokeTextView == null) {
            return;
        }
        colorView.checkText();
        if (typefaces != null) {
            for (TextTypFaceBean ttfb : typefaces) {
                if (!TextUtils.isEmpty(strokeTextView.fontName) && !TextUtils.isEmpty(ttfb.name)) {
                    // This uses contains rather than equals, so a fontName holding a full font
                    // path still matches the bean named after that file. If fontName or the bean
                    // name is empty, the bean keeps its previous flag.
                    if (strokeTextView.fontName.contains(ttfb.name)) {
                        ttfb.isCustom = true;
                    } else {
                        ttfb.isCustom = false;
                    }
                }
            }
            typefaceAdapter.notifyDataSetChanged();
        }
        for (TextColorBean textColorBean:colorView.textColors){
            textColorBean.isRound = false;
        }
        if(strokeTextView.textColorIndex!=-1){
            // Stored indexes are used without bounds checks, so each must be within its list.
            colorView.textColors.get(strokeTextView.textColorIndex).isRound = true;
        }
        colorView.textColorAdapter.notifyDataSetChanged();

        for (TextColorBean textColorBean:colorView.gradientColorBeans){
            textColorBean.isRound = false;
        }
        if(strokeTextView.gradientIndex!=-1){
            colorView.gradientColorBeans.get(strokeTextView.gradientIndex).isRound = true;
        }
        colorView.gradientAdapter.notifyDataSetChanged();

        // The bars run 0 to 100 while the sticker keeps 0 to 255, and setProgress from code
        // does not call back, so showing the sticker does not change it.
        colorView.textOpacity = Math.round(strokeTextView.textAlpha / 2.55f);
        colorView.seekBar.setProgress(colorView.textOpacity);

        for (TextColorBean textColorBean:colorView.outlineColors){
            textColorBean.isRound = false;
        }
        if(strokeTextView.strokeColorIndex!=-1){
            colorView.outlineColors.get(strokeTextView.strokeColorIndex).isRound = true;
        }else{
            colorView.outlineColors.get(0).isRound = true;
        }
        colorView.outlineAdapter.notifyDataSetChanged();

        // The outline value is set without moving a bar; strokeWidth 20 gives 8, the progress that
        // produced it.
        colorView.outlineOpacity = Math.round(strokeTextView.strokeWidth / 2.55f);

        for (TextColorBean textColorBean:colorView.bgColors){
            textColorBean.isRound = false;
        }
        if(strokeTextView.bgColorIndex!=-1){
            colorView.bgColors.get(strokeTextView.bgColorIndex).isRound = true;
        }else{
            colorView.bgColors.get(0).isRound = true;
        }
        colorView.bgColorAdapter.notifyDataSetChanged();
        for (TextColorBean textColorBean : colorView.bgTextures) {
            textColorBean.isRound = false;
        }
        if(strokeTextView.bgTextureIndex!=-1){
            colorView.bgTextures.get(strokeTextView.bgTextureIndex).isRound = true;
        }
        colorView.bgTextureAdapter.notifyDataSetChanged();
        colorView.bgOpacity = Math.round(strokeTextView.bgAlpha / 2.55f);

        // The spacing bars get the stored values truncated to int, without scaling them back.
        adjustView.horizontalSeekBar.setProgress((int) strokeTextView.letterSpacing);
        adjustView.verticalSeekBar.setProgress((int) strokeTextView.lineSpacingMult);

        colorView.shadowDirectionBar.setProgress((int) strokeTextView.shadowDistance);
        colorView.shadowAngleBar.setProgress((int) strokeTextView.shadowAngle);
        colorView.shadowColorBar.setProgress(Math.round(strokeTextView.shadowAlpha / 2.55f));
        colorView.shadowSizeBar.setProgress((int) strokeTextView.shadowRadius);

        for (TextColorBean textColorBean:colorView.shadowColors){
            textColorBean.isRound = false;
        }
        if(strokeTextView.shadowColorIndex!=-1){
            colorView.shadowColors.get(strokeTextView.shadowColorIndex).isRound = true;
        }else{
            colorView.shadowColors.get(0).isRound = true;
        }
        colorView.shadowAdapter.notifyDataSetChanged();

        // A caseIndex outside 1 to 4 leaves the case buttons as they were.
        if (strokeTextView.caseIndex == 1) {
            adjustView.case1Button.setChecked(true);
        } else if (strokeTextView.caseIndex == 2) {
            adjustView.case2Button.setChecked(true);
        } else if (strokeTextView.caseIndex == 3) {
            adjustView.case3Button.setChecked(true);
        } else if (strokeTextView.caseIndex == 4) {
            adjustView.case4Button.setChecked(true);
        }
        adjustView.setGravity(strokeTextView.gravity);
    }

    @Override
    public String getActivityName() {
        return "AddTextActivity";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only when no sticker is selected or the selected one is not in brushMode,
        // handing the sticker back as the OK button does outside the editor app. Back never
        // reaches super.onKeyDown, and false is returned even after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (addTextView.getCurrentSelSticker() == null || !addTextView.getCurrentSelSticker().brushMode) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "refresh_text_bit");
                map.put("text_sticker_view", addTextView.getCurrentSelSticker());
                EventBus.getDefault().post(map);
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Each finish() call, including those from OK and Back, uses the fade animations.
        super.finish();
        overridePendingTransition(R.anim.animation_enter_alpha, R.anim.animation_end_alpha);
    }

    /**
     * Copies a template bean onto the sticker field by field without setters, so the caller's
     * invalidate() is what shows the result. The outline value in colorView is derived from the
     * copied width (20 gives 8). useBgColor is set to true whatever the template holds.
     */
    public void applyBean(StrokeTextView str,TextTTTBean bean) {
        str.textColor = bean.textColor;
        str.textAlpha = bean.textAlpha;
        str.textColorIndex = bean.textColorIndex;
        str.gradientEnabled = bean.isGradient;
        str.gradientType = bean.gradientState;
        str.gradientColors = bean.gradientColors;
        str.gradientIndex = bean.textGradientIndex;
        str.charColors = bean.jumpColors;
        str.isSpan = bean.isSpan;
        str.spareColors = bean.curColorRes;
        str.colorRes = bean.colorRes;
        str.strokeColor = bean.strokeColor;
        str.strokeWidth = bean.strokeWidth;
        colorView.outlineOpacity = Math.round(str.strokeWidth / 2.55f);
        str.hasStroke = bean.hasStroke;
        str.strokeColorIndex = bean.textStrokeIndex;
        str.bgColor = bean.bgColor;
        str.bgAlpha = bean.bgAlpha;
        str.bgColorIndex = bean.bgColorIndex;
        str.shadowColor = bean.shadowColor;
        str.shadowAlpha = bean.shadowColorAlpha;
        str.shadowRed = bean.shadowColorRed;
        str.shadowGreen = bean.shadowColorGreen;
        str.shadowBlue = bean.shadowColorBlue;
        str.shadowDy = bean.shadowDy;
        str.shadowDx = bean.shadowDx;
        str.shadowRadius = bean.shadowRadius;
        str.shadowAngle = bean.shadowAngle;
        str.shadowColorIndex = bean.shadowColorIndex;
        str.shadowEnabled = bean.hasShadow;
        str.roundCorners = bean.isRound;
        str.useBgColor = true;
    }
    public void resetStickerDefaults(StrokeTextView str) {
        // Default style: solid text at color index 0 and full alpha, no gradient or span (empty
        // arrays rather than null), no outline and no background selection. The shadow is off with
        // index 0, the entry that applyShadowColor treats as none, though a black shadow color at
        // alpha 250 with radius 10 and angle 40 stays set.
        str.textColor = R.color.Affffff;
        str.textAlpha = 255;
        str.textColorIndex = 0;
        str.gradientEnabled = false;
        str.gradientType = 0;
        str.gradientColors = new String[0];
        str.gradientIndex = -1;
        str.charColors = new String[0];
        str.isSpan = false;
        str.spareColors = new String[0];
        str.colorRes = new String[0];
        str.strokeColor = -1;
        str.strokeWidth = 125f;
        colorView.outlineOpacity = 70;
        str.hasStroke = false;
        str.strokeColorIndex = -1;
        str.bgColor = -1;
        str.bgAlpha = 255;
        str.bgColorIndex = -1;
        str.shadowColor = Color.argb(250, 0, 0, 0);
        str.shadowAlpha = 250;
        str.shadowRed = 0;
        str.shadowGreen = 0;
        str.shadowBlue = 0;
        str.shadowDy = 0;
        str.shadowDx = 0;
        str.shadowRadius = 10f;
        str.shadowAngle = 40f;
        str.shadowColorIndex = 0;
        str.shadowEnabled = false;
        str.roundCorners = false;
        str.useBgColor = true;
    }
}
