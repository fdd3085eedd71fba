/*
 * Builds the color panel of a text editor: four radio buttons switch between text, background,
 * outline and shadow modes. Each switch changes which TextColorListAdapter the two horizontal
 * lists show and what the shared opacity bar drives. Each mode keeps its own list of TextColorBean
 * items, where isRound marks the chosen item. A tap clears the marks in the related lists, marks
 * one item, refreshes the adapters and reports the choice through the onColorItemClick listener.
 * currentMode picks which callback and stored opacity the shared seekBar uses. Shadow mode hides
 * that bar and shows four separate bars instead.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.DebugLog;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.adapter.TextColorListAdapter;
import mobi.alriro.textsticker.newText.adapter.TextTTTListAdapter;
import mobi.alriro.textsticker.newText.bean.TextColorBean;
import mobi.alriro.textsticker.newText.bean.TextTTTBean;
import mobi.alriro.textsticker.newText.mange.TextTTTManager;

public class AddTextColorView extends RelativeLayout {

    /**
     * Receives every selection and slider change; the handlers call it without a null check, so
     * setOnColorItemClick must run before the user can tap anything.
     */
    private onColorItemClick colorItemClickListener;

    /**
     * Shared opacity bar with range 0 to 100, used by the text, background and outline modes.
     */
    public AddTextSeekBarView seekBar;
    /**
     * Holds the four shadow bars; shown only in shadow mode.
     */
    public LinearLayout shadowMenu;
    public AddTextSeekBarView shadowSizeBar;
    public AddTextSeekBarView shadowColorBar;
    public AddTextSeekBarView shadowDirectionBar;
    public AddTextSeekBarView shadowAngleBar;

    public RadioButton textRadio;
    private RadioButton bgRadio;
    private RadioButton outlineRadio;
    private RadioButton shadowRadio;

    private RecyclerView colorList;
    private RecyclerView colorList2;

    /**
     * One adapter per list; the two RecyclerViews swap among them as the mode changes, and each
     * adapter keeps its items, so marks survive mode switches.
     */
    public TextColorListAdapter textColorAdapter;
    public TextColorListAdapter bgColorAdapter;
    public TextColorListAdapter bgTextureAdapter;
    public TextColorListAdapter outlineAdapter;
    public TextColorListAdapter shadowAdapter;

    public List<TextColorBean> textColors;
    public List<TextColorBean> bgColors;
    public List<TextColorBean> bgTextures;
    public List<TextColorBean> outlineColors;
    /**
     * Position of the last tapped outline item.
     */
    public int outlinePosition;
    public List<TextColorBean> shadowColors;

    /**
     * Palette shared by the text, background, outline and shadow lists, 51 entries; the
     * background, outline and shadow lists put one extra item in front of it at index 0.
     */
    private int[] colorResIds = {
            R.color.Affffff, R.color.Abbbbbb, R.color.A4e4e4e,
            R.color.A212121, R.color.A000000, R.color.Afed8cd,
            R.color.Af8aa9d, R.color.Aed5c61, R.color.Acb3244,
            R.color.Acd181f, R.color.Afe0000, R.color.Afef0c9,
            R.color.Afde372, R.color.Af1af59, R.color.Afb803d,
            R.color.Aee3f10, R.color.Afff1f1, R.color.Afee1e5,
            R.color.Afda4b8, R.color.Aff68a3, R.color.Afa2c77,
            R.color.Ae7d4e7, R.color.Ad2a6d7, R.color.Ab966ae,
            R.color.Aa43b8f, R.color.A65228c, R.color.A98d2f8,
            R.color.A81adea, R.color.A2861a8, R.color.A0f2e89,
            R.color.A161982, R.color.Aa5e7f7, R.color.A7be3fe,
            R.color.A00b1cf, R.color.A058bc0, R.color.A08457e,
            R.color.Adeefe9, R.color.Ab2d0c4, R.color.A4db09e,
            R.color.A20897b, R.color.A0e664e,R.color.Ad2e4a6,
            R.color.Aaace88, R.color.Aa4af39, R.color.A6e822b,
            R.color.A366231, R.color.Ae4d8c0,R.color.Ad5c391,
            R.color.Aa3815b, R.color.A73472c, R.color.A3e3129};

    public List<TextColorBean> gradientColorBeans;
    /**
     * Two-stop gradients, added after the gradientTriples items in the second text list.
     */
    private String[][] gradientPairs = {
            {"#724BCA", "#FFAEE8"},
            {"#FFF4C8", "#FFA8FF"},
            {"#FA709A", "#FEE140"},
            {"#A5C0EE", "#FBC5EC"},
            {"#93BCFF", "#C5FFFA"},
            {"#A6C0FE", "#F68084"},
            {"#F7CE68", "#FBAB7E"},
            {"#D1FDFF", "#FDDB92"},
            {"#FFFB92", "#93FFC4"},
            {"#C856FF", "#FF61A4"},
            {"#C7EAFD", "#E8198B"},
            {"#FFA9A9", "#3B41C5"},
            {"#EDFFEC", "#A5EAD9"},
            {"#92FE9D", "#00C9FF"},
            {"#FF4D1B", "#FFF42A"},
            {"#21D4FD","#B721FF"},
            {"#FFF1EB", "#ACE0F9"},
            {"#F794A4", "#FDD6BD"},
            {"#24D292", "#D558C8"},
            {"#B3FFAB", "#12FFF7"},
            {"#FE4A7D", "#FFC898"},
            {"#50CC7F", "#F5D100"},
            {"#C9FFBF", "#FFAFBD"},
            {"#FFB500","#F628CA"},
            {"#6713D2", "#CC208E"},
            {"#00DBDE", "#FC00FF"},
            {"#FBFCDB", "#E9DEFA"},
            {"#AABBC8", "#6791A0"},
            {"#FA8EAB", "#FA8EAB"},
            {"#FFA8A8", "#CA3169"}};
    /**
     * Entries hold between two and nine color strings; each entry is paired by index with
     * bgDrawableIds in initData, so both arrays must keep the same length, five each.
     */
    public String[][] gradientTriples = { {"#FFE0AC", "#FFACB7", "#6886C5"},
            {"#A9EEE6", "#FEFAEC", "#F9A1BC"},
            {"#1C1D1E", "#E7D5B9"},
            {"#FF5858", "#303841"},
            {"#FD4A4A", "#4E72F4", "#78FF56", "#FF8F4A", "#65DAE9", "#F35CDC", "#F5D552","#FD4A4A", "#4E72F4"},};


    /**
     * Preview bitmaps for the gradientTriples items, matched by index.
     */
    public int[] bgDrawableIds = {R.drawable.jump_color_2, R.drawable.jump_color_3, R.drawable.jump_color_4, R.drawable.jump_color_5, R.drawable.jump_color_1,};


    /**
     * Last opacity per mode, written on each user move and restored into the shared bar when that
     * mode is chosen again.
     */
    public int textOpacity = 100;
    public int bgOpacity = 255;
    public int outlineOpacity = 70;

    /**
     * Decides which callback the shared seekBar drives; starts in text mode to match the textRadio
     * checked in initViews.
     */
    private int currentMode = MODE_TEXT;
    public static int MODE_TEXT = 1;
    public static int MODE_BG = 2;
    public static int MODE_OUTLINE = 3;
    public static int MODE_SHADOW = 4;


    private RecyclerView tttList;
    /**
     * Style items from TextTTTManager; a tap passes the bean and its position to setTextStyle.
     */
    public List<TextTTTBean> tttBeans;
    public TextTTTListAdapter tttAdapter;

    /**
     * Text mode starts active, so the shared bar is enabled once everything is wired.
     */
    public AddTextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        seekBar.setEnable(true);
    }


    /**
     * Callbacks the host implements; the plain color ones receive the bean's iconRes, which is -1
     * for the leading item of the background, outline and shadow lists, plus the list position.
     */
    public interface onColorItemClick {
        void setTextColor(int iconRes, int position);

        void setBgColor(int iconRes, int position);

        void setBgTexture(Bitmap texture, int position, String texturePath);

        void setOutlineColor(int iconRes, int position);

        void setShadowColor(int position, int iconRes);

        void setGradientColors(String[] gradientColors, int position);

        /**
         * colorIndex is the bean's cycling index (0 to 3) and gradient is the bean's
         * linearGradient as it stands at call time.
         */
        void setGradientColor(int colorIndex,
                              String[] gradientColors,
                              LinearGradient gradient, int position);

        void setTextStyle(int position, TextTTTBean bean);

        void setTextAlpha(int alpha);

        void setBgAlpha(int alpha);

        void setOutlineAlpha(int alpha);

        void setShadowSize(int size);

        void setShadowAngle(int angle);

        void setShadowAlpha(int alpha);

        void setShadowDirection(int px);
    }


    /**
     * Inflation must come first so findViewById can find the children; initData needs the lists
     * found here, and bindListeners needs the adapters initData creates.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_color_view, this);
        textRadio = (RadioButton) findViewById(R.id.addtext_color_text);
        bgRadio = (RadioButton) findViewById(R.id.addtext_color_bg);
        outlineRadio = (RadioButton) findViewById(R.id.addtext_color_out);
        shadowRadio = (RadioButton) findViewById(R.id.addtext_color_shadow);
        colorList = (RecyclerView) findViewById(R.id.add_text_color_list);
        colorList2 = (RecyclerView) findViewById(R.id.add_text_color_list_2);
        seekBar = (AddTextSeekBarView) findViewById(R.id.add_text_seekbar);
        shadowSizeBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_size);
        shadowColorBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_color);
        shadowDirectionBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_direction);
        shadowAngleBar = (AddTextSeekBarView) findViewById(R.id.text_adjust_shadow_angle);
        shadowMenu = (LinearLayout) findViewById(R.id.shadow_menu);

        // Text mode starts selected, so the shared bar shows textOpacity and the shadow group
        // stays hidden.
        seekBar.setSeekbarMax(100);
        seekBar.setProgress(textOpacity);
        textRadio.setChecked(true);
        shadowMenu.setVisibility(GONE);

        seekBar.setIcon(R.drawable.opacity_select);
        shadowSizeBar.setIcon(R.drawable.text_shadow_size);
        shadowDirectionBar.setIcon(R.drawable.text_shadow_direction);
        shadowColorBar.setIcon(R.drawable.opacity_select);
        shadowAngleBar.setIcon(R.drawable.text_shadow_angle);


        // Default shadow positions are only displayed, not reported, because AddTextSeekBarView
        // forwards user moves only.
        shadowSizeBar.setSeekbarMax(100);
        shadowSizeBar.setProgress(20);
        shadowDirectionBar.setSeekbarMax(100);
        shadowDirectionBar.setProgress(20);
        shadowAngleBar.setSeekbarMax(360);
        shadowAngleBar.setProgress(40);
        shadowColorBar.setSeekbarMax(100);
        shadowColorBar.setProgress(100);

        tttList = (RecyclerView) findViewById(R.id.ttt_list);

        initData();
        bindListeners();
    }

    // True if any item other than the first one is selected
    private boolean hasSelection(List<TextColorBean> list) {
        boolean need = false;
        for (TextColorBean colorBean : list) {
            if (list.indexOf(colorBean) == 0) continue;
            if (colorBean.isRound) need = true;
        }
        return need;
    }

    /**
     * Unlike hasSelection, index 0 counts; used for textures, whose list has no leading item.
     */
    private boolean hasAnyRound(List<TextColorBean> list) {
        for (TextColorBean bean : list) {
            if (bean.isRound) return true;
        }
        return false;
    }

    private void initData() {
        // Text colors start with nothing marked.
        textColors = new ArrayList<>();
        for (int colorResId : colorResIds) {
            textColors.add(new TextColorBean(colorResId, false));
        }
        textColorAdapter = new TextColorListAdapter(getContext(), textColors);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(textColorAdapter);


        gradientColorBeans = new ArrayList<>();
        // The multi-color items come first, each with a preview bitmap decoded from bgDrawableIds
        // at the same index.
        for (int i = 0; i < gradientTriples.length; i++) {
            TextColorBean colorBean = new TextColorBean(false, true, true, gradientTriples[i], 1);
            colorBean.bitmap = BitmapFactory.decodeResource(getResources(), bgDrawableIds[i]);
            gradientColorBeans.add(colorBean);
        }
        for (String[] pairColor : gradientPairs) {
            gradientColorBeans.add(new TextColorBean(false, true, false, pairColor, 1));
        }
        gradientAdapter = new TextColorListAdapter(getContext(), gradientColorBeans);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList2.setLayoutManager(layoutManager2);
        colorList2.setAdapter(gradientAdapter);

        // Item 0 holds -1 instead of a color resource and starts marked, so background mode opens
        // with the opacity bar disabled until a palette color or texture is chosen.
        bgColors = new ArrayList<>();
        bgColors.add(new TextColorBean(-1, true));
        for (int colorResId : colorResIds) {
            bgColors.add(new TextColorBean(colorResId, false));
        }
        bgColorAdapter = new TextColorListAdapter(getContext(), bgColors);


        bgTextures = new ArrayList<>();
        // Counts the entries in the asset folder but opens files named 1.jpg, 2.jpg and so on up
        // to that count; any exception, or running out of memory while decoding, ends the loop and
        // keeps the textures loaded before it.
        try {
            AssetManager assets = getContext().getAssets();
            String[] list = assets.list("text/bg_texture");
            for (int i = 0; i < list.length; i++) {
                String texturePath = "text/bg_texture/" + (i+1) + ".jpg";
                InputStream in = assets.open(texturePath);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                bgTextures.add(new TextColorBean(false, bitmap, true, texturePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        bgTextureAdapter = new TextColorListAdapter(getContext(), bgTextures);


        // Same layout as bgColors: a marked -1 item at index 0, then the palette.
        outlineColors = new ArrayList<>();
        outlineColors.add(new TextColorBean(-1, true));
        for (int colorResId : colorResIds) {
            outlineColors.add(new TextColorBean(colorResId, false));
        }
        outlineAdapter = new TextColorListAdapter(getContext(), outlineColors);


        // Same layout as bgColors, so shadow bars start disabled until a palette color is chosen.
        shadowColors = new ArrayList<>();
        shadowColors.add(new TextColorBean(-1, true));
        for (int colorResId : colorResIds) {
            shadowColors.add(new TextColorBean(colorResId, false));
        }
        shadowAdapter = new TextColorListAdapter(getContext(), shadowColors);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        tttList.setLayoutManager(layoutManager3);
        tttBeans = TextTTTManager.getInstance().buildBeanList();
        tttAdapter = new TextTTTListAdapter(getContext(), tttBeans);
        tttList.setAdapter(tttAdapter);
    }

    private void bindListeners() {
        // Any text color can take opacity, so each tap enables the bar.
        textColorAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                DebugLog.log(" i  = " + position);
                selectTextColor(position);
                seekBar.setEnable(true);
            }

        });
        bgColorAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                // Background colors and textures form one choice: both lists are cleared so a
                // single item across them ends up marked, and both adapters are refreshed.
                for (TextColorBean colorBean : bgColors) {
                    colorBean.isRound = false;
                }
                for (TextColorBean textureBean : bgTextures) {
                    textureBean.isRound = false;
                }
                TextColorBean colorBean = bgColors.get(position);
                colorBean.isRound = true;
                colorItemClickListener.setBgColor(colorBean.iconRes, position);
                bgColorAdapter.notifyDataSetChanged();
                bgTextureAdapter.notifyDataSetChanged();
                // Choosing item 0 disables the bar; any palette color enables it.
                seekBar.setEnable(hasSelection(bgColors));
            }
        });

        outlineAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                outlinePosition = position;
                for (TextColorBean colorBean : outlineColors) {
                    colorBean.isRound = false;
                }
                TextColorBean colorBean = outlineColors.get(position);
                colorBean.isRound = true;
                colorItemClickListener.setOutlineColor(colorBean.iconRes, position);
                outlineAdapter.notifyDataSetChanged();
                seekBar.setEnable(hasSelection(outlineColors));
            }
        });

        // Gradients can take opacity, so the bar is always enabled after a tap.
        gradientAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                applyGradientItem(position);
                seekBar.setEnable(true);
            }

        });
        // Mirrors the background color handler, but a texture always enables the bar.
        bgTextureAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                for (TextColorBean colorBean : bgColors) {
                    colorBean.isRound = false;
                }
                for (TextColorBean textureBean : bgTextures) {
                    textureBean.isRound = false;
                }
                TextColorBean textureBean = bgTextures.get(position);
                textureBean.isRound = true;
                colorItemClickListener.setBgTexture(textureBean.bitmap, position, textureBean.colorRes);
                bgColorAdapter.notifyDataSetChanged();
                bgTextureAdapter.notifyDataSetChanged();
                seekBar.setEnable(true);
            }
        });


        // Each branch forwards the value and stores it for the next switch; MODE_SHADOW has no
        // branch because the shared bar is hidden in that mode.
        seekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (currentMode == MODE_TEXT) {
                    colorItemClickListener.setTextAlpha(progress);
                    textOpacity = progress;
                } else if (currentMode == MODE_BG) {
                    colorItemClickListener.setBgAlpha(progress);
                    bgOpacity = progress;
                } else if (currentMode == MODE_OUTLINE) {
                    colorItemClickListener.setOutlineAlpha(progress);
                    outlineOpacity = progress;
                }
            }
        });

        textRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first list may have been hidden by shadow mode, so it is shown again along
                // with the bar.
                seekBar.setVisibility(VISIBLE);
                colorList.setVisibility(VISIBLE);
                seekBar.setIcon(R.drawable.opacity_select);
                // The bar shows the new mode's last value; setProgress from code does not call
                // back.
                currentMode = MODE_TEXT;
                seekBar.setProgress(textOpacity);
                colorList.setAdapter(textColorAdapter);
                colorList2.setAdapter(gradientAdapter);
                colorList2.setVisibility(VISIBLE);
                shadowMenu.setVisibility(GONE);
                seekBar.setEnable(true);
            }
        });
        // The second list shows textures in this mode instead of gradients.
        bgRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(VISIBLE);
                colorList.setVisibility(VISIBLE);
                seekBar.setIcon(R.drawable.opacity_select);
                currentMode = MODE_BG;
                colorList2.setVisibility(VISIBLE);
                seekBar.setProgress(bgOpacity);
                colorList.setAdapter(bgColorAdapter);
                colorList2.setAdapter(bgTextureAdapter);
                shadowMenu.setVisibility(GONE);
                // Opacity is enabled when a real background color, or any texture, is marked;
                // otherwise it is disabled.
                boolean hasColorSelection = hasSelection(bgColors);
                if (hasColorSelection) {
                    seekBar.setEnable(true);
                } else if (hasAnyRound(bgTextures)) {
                    seekBar.setEnable(true);
                } else if (!hasColorSelection) {
                    seekBar.setEnable(false);
                }
            }
        });
        shadowRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shadow mode hides the shared bar and second list, shows the shadow group and
                // refreshes which shadow bars are usable.
                seekBar.setVisibility(View.GONE);
                colorList2.setVisibility(GONE);
                colorList.setVisibility(VISIBLE);
                colorList.setAdapter(shadowAdapter);
                currentMode = MODE_SHADOW;
                shadowMenu.setVisibility(VISIBLE);
                updateShadowSeekBars();
            }
        });

        shadowAdapter.setOnItemClickListener(new TextColorListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                // The callback fires before the early return, so tapping the already marked item
                // still reports the color but skips re-marking.
                colorItemClickListener.setShadowColor(position, shadowColors.get(position).iconRes);

                TextColorBean colorBean = shadowColors.get(position);
                if (colorBean.isRound) return;
                for (TextColorBean colorBeanRound : shadowColors) {
                    colorBeanRound.isRound = false;
                }
                colorBean.isRound = true;
                shadowAdapter.notifyDataSetChanged();
                updateShadowSeekBars();
            }
        });
        // Outline mode uses only the first list; the bar is enabled only when a palette color, not
        // item 0, is marked.
        outlineRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.VISIBLE);
                colorList.setVisibility(VISIBLE);
                seekBar.setIcon(R.drawable.add_text_size);
                currentMode = MODE_OUTLINE;
                colorList2.setVisibility(GONE);
                seekBar.setProgress(outlineOpacity);
                colorList.setAdapter(outlineAdapter);
                shadowMenu.setVisibility(GONE);
                seekBar.setEnable(hasSelection(outlineColors));
            }
        });
        // The shadow bars report directly, with no mode check, since they exist only in shadow
        // mode.
        shadowAngleBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                colorItemClickListener.setShadowAngle(progress);
            }
        });
        shadowColorBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                colorItemClickListener.setShadowAlpha(progress);
            }
        });

        shadowDirectionBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                colorItemClickListener.setShadowDirection(progress);
            }
        });
        shadowSizeBar.setOnSeekBarChangeListener(new AddTextSeekBarView.onSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                // A value of 0 is dropped, so the smallest size reported is 1.
                if (progress < 1) return;
                colorItemClickListener.setShadowSize(progress);
            }
        });
        tttAdapter.setOnItemClickListener(new TextTTTListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                colorItemClickListener.setTextStyle(position, tttBeans.get(position));
            }
        });
    }


    /**
     * Tapping the marked color does nothing; otherwise text colors and gradients are treated as
     * one choice, every gradient colorIndex is reset to 1, the tapped color becomes the only mark
     * and is reported.
     */
    private void selectTextColor(int position) {
        TextColorBean colorBean = textColors.get(position);
        if (colorBean.isRound) return;
        for (TextColorBean colorBeanRound : textColors) {
            colorBeanRound.isRound = false;
        }
        for (TextColorBean listBean : gradientColorBeans) {
            listBean.isRound = false;
            listBean.colorIndex = 1;
        }
        colorBean.isRound = true;
        colorItemClickListener.setTextColor(colorBean.iconRes, position);
        textColorAdapter.notifyDataSetChanged();
        gradientAdapter.notifyDataSetChanged();
    }

    /**
     * Three paths. An isSelected bean that is marked is ignored; an unmarked one resets every
     * colorIndex to 1 and reports all its colors. A bean without isSelected that is already marked
     * cycles its colorIndex, for example 1, 2, 3, 0, 1, and reports the new index; an unmarked one
     * reports its current index. Every path except the ignore and cycle ones then makes the bean
     * the only mark across the gradient and text lists.
     */
    private void applyGradientItem(final int position){
        final TextColorBean gradientBean = gradientColorBeans.get(position);
        if(gradientBean.isSelected){
            if(gradientBean.isRound){
                return;
            }else{
                for(TextColorBean bean:gradientColorBeans)
                    bean.colorIndex = 1;
                colorItemClickListener.setGradientColors( gradientBean.gradientColors,position);
            }
        }else{
            if(gradientBean.isRound){ // already selected: advance the color index, wrapping from 3 to 0
                gradientBean.colorIndex = gradientBean.colorIndex + 1;
                if(gradientBean.colorIndex == 4){
                    gradientBean.colorIndex = 0;
                }
                gradientAdapter.notifyDataSetChanged();
                // Posted to run on a later pass of the UI thread, after notifyDataSetChanged
                // returns, so colorIndex and linearGradient are read at that time.
                colorList2.post(new Runnable() {
                    @Override
                    public void run() {
                        colorItemClickListener.setGradientColor(gradientBean.colorIndex,gradientBean.gradientColors,gradientBean.linearGradient,position);
                    }
                });
                return;
            }else{
                colorItemClickListener.setGradientColor(gradientBean.colorIndex,gradientBean.gradientColors,gradientBean.linearGradient,position);
            }
        }

        // Clearing textColors too keeps text color and gradient as a single choice.
        for(TextColorBean bean: gradientColorBeans){
            bean.isRound = false;
        }
        for(TextColorBean bean: textColors){
            bean.isRound = false;
        }
        gradientBean.isRound = true;
        gradientAdapter.notifyDataSetChanged();
        textColorAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the panel back in text mode from code: checks textRadio, restores textOpacity into the
     * shared bar and shows both text adapters.
     */
    public void checkText() {
        DebugLog.log("checkText");
        textRadio.setChecked(true);

        seekBar.setIcon(R.drawable.add_text_trans);
        currentMode = MODE_TEXT;

        seekBar.setProgress(textOpacity);
        colorList.setAdapter(textColorAdapter);
        colorList2.setAdapter(gradientAdapter);

        colorList2.setVisibility(VISIBLE);
    }

    /**
     * All four shadow bars follow one rule: usable only when a palette color, not item 0, is
     * marked.
     */
    private void updateShadowSeekBars() {
        boolean hasSelection = hasSelection(shadowColors);
        shadowColorBar.setEnable(hasSelection);
        shadowDirectionBar.setEnable(hasSelection);
        shadowAngleBar.setEnable(hasSelection);
        shadowSizeBar.setEnable(hasSelection);
    }

    public void setOnColorItemClick(onColorItemClick listener) {
        colorItemClickListener = listener;
    }

    /**
     * Adapter for gradientColorBeans, shown in the second list in text mode.
     */
    public TextColorListAdapter gradientAdapter;

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }
}
