/*
 * Builds a five-page background picker and turns taps on its pages into calls on the host's
 * OnBgClickListener. The constructor makes one BgPageView per tab in TAB_ constant order, so
 * pageViews index and tab position match. initView fills the colour, gradient and blur icons, and
 * updateMaterial fills the image and pattern icons. Each of the colors, gradients, images and
 * patterns lists keeps the same order as its page's icons, so a tapped position indexes that list.
 * The pattern page also drives the size and margin bars, which share one PatternChangeBean.
 * setBgClick must run before any tap, close or blur reapply, because those use the listener
 * directly.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.base.common.core.service.storage.AppPaths;
import lib.photo.base.core.bitmap.BitmapLoader;
import lib.photo.base.core.res.BackgroundRes;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.BlurUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import xyz.miviren.collagemaker.R;

/**
 * The background panel: tabs Colour, Blur, Gradient, Image and Pattern, each a BgPageView.
 * The blur page picks a photo (chooseimg); the pattern page cuts one out (addImg) and shows the
 * size and margin adjust. Choices go to the host's OnBgClickListener.
 */
public class BgViewNewCollage extends LinearLayout {

    /**
     * Tab positions; they also index pageViews, because the constructor adds pages and tabs in
     * this same order.
     */
    public static final int TAB_COLOR = 0, TAB_BLUR = 1, TAB_GRADIENT = 2, TAB_IMAGE = 3, TAB_PATTERN = 4;
    /**
     * Longest side in px of every generated icon: colour swatches are exactly this square, and fit
     * scales pictures down to it.
     */
    private static final int ICON_SIDE = 96;

    /** Set by a host that opens the panel from Magic. */
    public boolean fromMagic;
    public TabLayout tabLayout;
    /**
     * Filled once by the constructor, one page per tab.
     */
    public List<BgPageView> pageViews = new ArrayList<>();

    private final List<BackgroundRes> colors = new ArrayList<>();
    private final List<BackgroundRes> gradients = new ArrayList<>();
    private final List<BackgroundRes> images = new ArrayList<>();
    private final List<BackgroundRes> patterns = new ArrayList<>();
    /**
     * The one size and margin state that both seek bars write into; it is handed whole to the
     * listener on release.
     */
    private final PatternChangeBean patternChange = new PatternChangeBean();
    private final View adjust;
    private final View closeButton;
    private BgViewHelper.OnBgClickListener listener;

    public BgViewNewCollage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bgview_panel, this, true);
        tabLayout = findViewById(R.id.bgview_tabs);
        adjust = findViewById(R.id.bgview_adjust);
        closeButton = findViewById(R.id.bgview_close);
        closeButton.setOnClickListener(v -> listener.close());
        FrameLayout pages = findViewById(R.id.bgview_pages);
        int[] titles = {R.string.bgview_color, R.string.bgview_blur, R.string.bgview_gradient, R.string.bgview_image, R.string.bgview_pattern};
        for (int i = 0; i < titles.length; i++) {
            final int tab = i;
            // tab is copied to a final local so that each page's click lambda reports its own tab.
            BgPageView page = new BgPageView(context, position -> onItemClick(tab, position));
            // Only the colour page starts visible, matching the first tab.
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            pages.addView(page);
            pageViews.add(page);
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        pageViews.get(TAB_BLUR).setAction(R.string.bgview_photo, v -> listener.chooseimg());
        pageViews.get(TAB_PATTERN).setAction(R.string.bgview_cutout, v -> listener.addImg());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Exactly one page is visible at a time: the one at the selected tab's position.
                for (int i = 0; i < pageViews.size(); i++) {
                    pageViews.get(i).setVisibility(i == tab.getPosition() ? VISIBLE : GONE);
                }
                // The bars show only on the pattern tab, and only once a pattern is chosen; a
                // selectedIndex below 0 means none is chosen.
                showAdjust(tab.getPosition() == TAB_PATTERN && pageViews.get(TAB_PATTERN).adapter.selectedIndex >= 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Both bars start from the bean's current values; true marks the size bar and false the
        // margin bar.
        adjustBar(R.id.bgview_size, patternChange.getSize(), true);
        adjustBar(R.id.bgview_margin, patternChange.getMargin(), false);
    }

    public void setBgClick(BgViewHelper.OnBgClickListener listener) {
        this.listener = listener;
    }

    /** An opened panel shows its close button. */
    public void setOpenType(boolean open) {
        closeButton.setVisibility(open ? VISIBLE : GONE);
    }

    public void selectTab(int index) {
        tabLayout.selectTab(tabLayout.getTabAt(index));
    }

    /** Fills the pages from the catalogue, the downloaded sets and the cut-outs. */
    public void initView() {
        colors.clear();
        gradients.clear();
        List<Bitmap> colorIcons = new ArrayList<>();
        // Each colour string serves as both name and colour value, and its icon is a solid
        // ICON_SIDE square, 96 by 96 px.
        for (String color : BgViewHelper.COLORS) {
            colors.add(new BackgroundRes(color, color, null, BackgroundRes.Group.COLOR));
            Bitmap icon = Bitmap.createBitmap(ICON_SIDE, ICON_SIDE, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.parseColor(color));
            colorIcons.add(icon);
        }
        pageViews.get(TAB_COLOR).adapter.setIcons(colorIcons);
        List<Bitmap> gradientIcons = new ArrayList<>();
        for (String list : BgViewHelper.GRADIENTS) {
            gradients.add(new BackgroundRes(list, list, null, BackgroundRes.Group.COLOR));
            gradientIcons.add(BitmapLoader.createGradient(list, 0));
        }
        pageViews.get(TAB_GRADIENT).adapter.setIcons(gradientIcons);
        // The blur page and the image and pattern pages are filled by their own methods, which
        // other events also call.
        refreshImage();
        updateMaterial();
    }

    /** A shop set was downloaded. */
    public void addMaterial() {
        updateMaterial();
    }

    /** Reloads the image and pattern pages. */
    public void updateMaterial() {
        images.clear();
        for (String path : BgViewHelper.IMAGES) {
            images.add(new BackgroundRes(path, null, path, BackgroundRes.Group.IMAGE));
        }
        // Downloaded backgrounds follow the built-in images and carry no colour.
        images.addAll(stored(AppPaths.BACKGROUND_DIR, null));
        pageViews.get(TAB_IMAGE).adapter.setIcons(icons(images));
        patterns.clear();
        // Pattern order is saved cut-outs first, then the built-in patterns, then downloaded
        // pattern sets on white; refreshCutout relies on the cut-outs coming first.
        patterns.addAll(cutouts());
        for (String[] pattern : BgViewHelper.PATTERNS) {
            patterns.add(new BackgroundRes(pattern[0], pattern[1], pattern[0], BackgroundRes.Group.IMAGE));
        }
        patterns.addAll(stored(AppPaths.PATTERN_DIR, "#FFFFFF"));
        pageViews.get(TAB_PATTERN).adapter.setIcons(icons(patterns));
        // A reload hides the size and margin bars.
        showAdjust(false);
    }

    /** The shop's "use": opens the downloaded set's tab and chooses its first picture. */
    public void skipMaterial(String icon) {
        updateMaterial();
        // Image sets are searched before pattern sets, and the first picture whose set name equals
        // icon wins; with no match the pages are only reloaded. icon must not be null, because
        // equals is called on it.
        for (int tab : new int[]{TAB_IMAGE, TAB_PATTERN}) {
            List<BackgroundRes> list = tab == TAB_IMAGE ? images : patterns;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof OnlineBgRes && icon.equals(((OnlineBgRes) list.get(i)).getIcon())) {
                    selectTab(tab);
                    pageViews.get(tab).adapter.select(i);
                    return;
                }
            }
        }
    }

    /** A new cut-out was saved: it heads the pattern page and becomes the pattern. */
    public void refreshCutout() {
        updateMaterial();
        selectTab(TAB_PATTERN);
        // Index 0 is the first cut-out, the one with the greatest file name, since cutouts sorts
        // in reverse.
        pageViews.get(TAB_PATTERN).adapter.select(0);
    }

    /** The blur source changed: new blur icons, and a chosen blur level is applied again. */
    public void refreshImage() {
        BgPageView page = pageViews.get(TAB_BLUR);
        // The blur selection is saved before setIcons and put back after it, so the new icons keep
        // the chosen level.
        int selected = page.adapter.selectedIndex;
        List<Bitmap> icons = new ArrayList<>();
        // Without a source photo every blur icon is null, but five slots are still added.
        Bitmap source = BgViewHelper.sourceBitmap == null ? null : fit(BgViewHelper.sourceBitmap);
        for (int level = 1; level <= 5; level++) {
            // The radius is level*level/2 in integer maths, so levels 1 to 5 give 0, 2, 4, 8 and
            // 12; the blur runs on the ICON_SIDE copy rather than the full photo.
            icons.add(source == null ? null : BlurUtils.blur(source, level * level / 2, false));
        }
        page.adapter.setIcons(icons);
        page.adapter.selectedIndex = selected;
        // Index i stands for blur level i+1, as in onItemClick; only an index above 0 is sent
        // again, so the first icon or no choice sends nothing.
        if (selected > 0) listener.setbgblur(selected + 1);
    }

    private void onItemClick(int tab, int position) {
        if (tab == TAB_BLUR) {
            // Position 0 is level 1, and position 4 is level 5.
            listener.setbgblur(position + 1);
        } else if (tab == TAB_PATTERN) {
            showAdjust(true);
            // The pattern is read from the adapter's selectedIndex, not from position.
            applyPattern();
        } else {
            // Colour, gradient and image taps pass the resource at the tapped position from the
            // list matching the page.
            List<BackgroundRes> list = tab == TAB_COLOR ? colors : tab == TAB_GRADIENT ? gradients : images;
            listener.setBackground(position, list.get(position));
        }
    }

    private void applyPattern() {
        int position = pageViews.get(TAB_PATTERN).adapter.selectedIndex;
        BackgroundRes pattern = patterns.get(position);
        // Downloaded and cut-out pictures resolve their file name through the material path;
        // built-in ones pass their name as the path.
        String path = pattern.isOnline() ? AppPaths.getMaterialPath(((OnlineBgRes) pattern).getFileName()) : pattern.getName();
        // The colour value is parsed as the tile's backing colour, for example "#FFFFFF" for
        // cut-outs and stored patterns.
        listener.setPatternBackground(path, picture(pattern), position, Color.parseColor(pattern.getColorValue()));
    }

    private void showAdjust(boolean show) {
        adjust.setVisibility(show ? VISIBLE : GONE);
        // The listener check lets updateMaterial hide the bars before setBgClick has run, for
        // example when called from initView.
        if (listener != null) listener.showOrHideAdjust(show);
    }

    /** A size or margin bar: it sets the value while moving and draws the pattern on release. */
    private void adjustBar(int id, int value, boolean size) {
        SeekBar bar = findViewById(id);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the bar only updates the shared bean; nothing is drawn until release.
                if (size) patternChange.setSize(progress);
                else patternChange.setMargin(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int position = pageViews.get(TAB_PATTERN).adapter.selectedIndex;
                // The listener gets the bean even when no pattern is chosen (position -1); the
                // pattern is redrawn only when one is chosen.
                listener.setPatternAdjustBean(position, patternChange);
                if (position >= 0) applyPattern();
            }
        });
    }

    /** The pictures of each set (folder) below dir, by set and file name. */
    private static List<OnlineBgRes> stored(String dir, String color) {
        List<OnlineBgRes> list = new ArrayList<>();
        // Only subfolders count as sets; loose files directly in dir are skipped.
        File[] sets = AppPaths.getDir(dir).listFiles(File::isDirectory);
        Arrays.sort(sets);
        for (File set : sets) {
            // Files are kept by extension (png, jpg, jpeg or webp), matched on the whole name and
            // case-sensitive.
            String[] files = set.list((d, name) -> name.matches(".*\\.(png|jpe?g|webp)"));
            Arrays.sort(files);
            for (String file : files) {
                // The set folder name becomes the icon that skipMaterial matches, and the file
                // name is dir, the set name and the file joined.
                list.add(new OnlineBgRes(set.getName(), dir + set.getName() + File.separator + file, color));
            }
        }
        return list;
    }

    /** The saved cut-outs, newest first, on white. */
    private static List<OnlineBgRes> cutouts() {
        // Only .png files count; each gets a null set name, so skipMaterial never matches a
        // cut-out.
        String[] files = AppPaths.getDir(AppState.diyFolder).list((d, name) -> name.endsWith(".png"));
        // Reverse name order, so b.png comes before a.png.
        Arrays.sort(files, Collections.reverseOrder());
        List<OnlineBgRes> list = new ArrayList<>();
        for (String file : files) list.add(new OnlineBgRes(null, AppState.diyFolder + file, "#FFFFFF"));
        return list;
    }

    private static Bitmap picture(BackgroundRes res) {
        // Stored pictures are decoded from their material path; the others supply their own
        // bitmap.
        return res.isOnline() ? res.decodeCollageFile(new File(AppPaths.getMaterialPath(((OnlineBgRes) res).getFileName()))) : res.getBitmap();
    }

    private static List<Bitmap> icons(List<BackgroundRes> list) {
        List<Bitmap> icons = new ArrayList<>();
        for (BackgroundRes res : list) {
            Bitmap bitmap = picture(res);
            // A picture that yields no bitmap keeps a null slot, so the icons stay aligned with
            // the list.
            icons.add(bitmap == null ? null : fit(bitmap));
        }
        return icons;
    }

    /** A copy at most ICON_SIDE long. */
    private static Bitmap fit(Bitmap bitmap) {
        // scale is capped at 1, so only larger pictures shrink: 400 by 200 gives a scale of 0.24
        // and 96 by 48 px, while 50 by 30 keeps its size; each side is at least 1 px.
        float scale = Math.min(1f, ICON_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
