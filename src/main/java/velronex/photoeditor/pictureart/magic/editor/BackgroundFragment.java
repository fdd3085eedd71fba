/*
 * Runs the background panel of the editor. A BgViewNewCollage view reports each user pick through
 * a BgViewHelper.OnBgClickListener, and the fragment turns that pick into a Bitmap and posts it as
 * the preview on the activity-scoped EditorViewModel. Colour values become solid or gradient
 * bitmaps, stock and downloaded items are decoded, patterns are built by PatternBitmapMaker, and
 * blur levels run BlurTask and then BlurUtils. Three result launchers chain the gallery picker to
 * the cutout screen and back to the canvas. The fragment is on the default EventBus from onCreate
 * until onDetach, and on destroy it saves the selected tab as the mode.
 */
package velronex.photoeditor.pictureart.magic.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import velronex.photoeditor.pictureart.magic.LayoutIds;
import velronex.photoeditor.pictureart.magic.ViewIds;
import velronex.photoeditor.pictureart.magic.loader.UriBitmapLoader;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

import midatix.github.com.base_libs.Utils.BlurUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity.ResourceType;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.RandomBean;
import midatix.github.com.diy_sticker.NewCutoutActivity;

import lib.photo.base.core.bitmap.BitmapLoader;
import lib.photo.base.core.bitmap.BlurTask;
import lib.photo.base.core.res.BackgroundRes;
import lib.base.common.core.service.storage.AppPaths;

import java.io.File;
import java.util.Map;

import mobi.alriro.common.view.PatternBitmapMaker;
import mobi.alriro.module_bgview.newbgview.BgPageView;
import mobi.alriro.module_bgview.newbgview.BgViewHelper;
import mobi.alriro.module_bgview.newbgview.BgViewNewCollage;
import mobi.alriro.module_bgview.newbgview.OnlineBgRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BackgroundFragment extends Fragment {
    private EditorViewModel editorViewModel;
    private BgViewNewCollage canvasView;
    /**
     * Last pattern adjustment reported by the view. It stays null until the view reports one;
     * setPatternBackground then creates a default bean so that applyPattern always gets a non-null
     * bean.
     */
    private PatternChangeBean patternChange;
    /**
     * The launchers are field initialisers because registerForActivityResult has to be called
     * before the fragment is created. This one takes the cutout screen's result and refreshes the
     * canvas.
     */
    ActivityResultLauncher<Intent> cutoutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> refreshCanvas(result));
    /**
     * Takes the gallery pick started by addImg and passes the chosen Uri on to the cutout screen,
     * whose result then comes back through cutoutLauncher.
     */
    ActivityResultLauncher<Intent> addImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCutoutPicked(result));
    /**
     * Takes the gallery pick started by chooseimg and loads it as the new source image for the
     * background.
     */
    ActivityResultLauncher<Intent> chooseImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onImagePicked(result));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDetach, so the fragment gets map events for its whole
        // attached lifetime.
        EventBus.getDefault().register(this);
        // The provider is scoped to the activity, so this fragment and the other editor fragments
        // share one EditorViewModel instance and its preview.
        editorViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentBackground, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // canvasView is only set in onViewCreated, so this check covers a fragment that is
        // destroyed before its view exists. The tab saved here is restored by selectTab(getMode())
        // the next time the panel opens.
        if (canvasView != null) {
            editorViewModel.setMode(canvasView.tabLayout.getSelectedTabPosition());
        }
        editorViewModel.incrementPanelClosed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> event) {
        // Events are maps with the keys "type" and "value", plus "icon" for skipMaterial. A map
        // without a type is ignored.
        Object typeObj = event.get("type");
        if (typeObj == null) return;
        String type = (String) typeObj;
        Object valueObj = event.get("value");
        ResourceType value = (ResourceType) valueObj;
        // Only background and pattern resources concern this panel. Any other value, including a
        // missing one, ends handling here.
        if (value != ResourceType.Bg && value != ResourceType.Pattern) return;

        if (type.equals("addMaterial")) {
            canvasView.addMaterial();
        } else if (type.equals("updateMaterial")) {
            canvasView.updateMaterial();
        } else if (type.equals("skipMaterial")) {
            Object iconObj = event.get("icon");
            String icon = (String) iconObj;
            canvasView.skipMaterial(icon);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        canvasView = view.findViewById(ViewIds.bgViewCollage);
        canvasView.fromMagic = true;
        canvasView.setOpenType(true);
        canvasView.setBgClick(new BgViewHelper.OnBgClickListener() {
            @Override
            public void chooseimg() {
                Intent chooseImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooseImage.setType("image/*");
                chooseImageLauncher.launch(chooseImage);
            }

            @Override
            public void addImg() {
                Intent addImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                addImage.setType("image/*");
                addImageLauncher.launch(addImage);
            }

            @Override
            public void setbgblur(int blur) {
                // Maps the view's blur level to a radius. Level 1 shows the unblurred source,
                // levels 2 to 5 blur with strength 1, 5, 10 and 20, and any other level does
                // nothing.
                if (blur == 1) {
                    editorViewModel.postPreview(BgViewHelper.sourceBitmap);
                } else if (blur == 2) {
                    blurBackground(BgViewHelper.sourceBitmap, 1);
                } else if (blur == 3) {
                    blurBackground(BgViewHelper.sourceBitmap, 5);
                } else if (blur == 4) {
                    blurBackground(BgViewHelper.sourceBitmap, 10);
                } else if (blur == 5) {
                    blurBackground(BgViewHelper.sourceBitmap, 20);
                }
            }

            @Override
            public void setBackground(int position, BackgroundRes bg) {
                // A colour value that contains '#' is handled as a colour spec. A null value, or
                // one without '#', is handled as an image item.
                if (bg.getColorValue() != null && bg.getColorValue().contains("#")) {
                    applyColorBackground(bg);
                } else {
                    applyBackgroundItem(bg);
                }
            }

            @Override
            public void setColorPicker() {
            }

            @Override
            public void setPatternAdjustBean(int resId, PatternChangeBean bean) {
                // Only stores the bean. It takes effect on the next setPatternBackground call.
                patternChange = bean;
            }

            @Override
            public void close() {
                getParentFragmentManager().popBackStack();
            }

            @Override
            public void setPatternBackground(String path, Bitmap bitmap, int type, int param) {
                // The view's type and param arrive as the pattern id and the colour value of
                // applyPattern.
                if (patternChange == null) patternChange = new PatternChangeBean();
                applyPattern(bitmap, type, param, patternChange);
            }

            @Override
            public void showOrHideAdjust(boolean show) {
            }
        });
        // The saved tab is selected before initView runs.
        canvasView.selectTab(editorViewModel.getMode());
        canvasView.initView();
    }

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    /**
     * Blurs in two stages. BlurTask first works on the bitmap asynchronously with 200 as its size
     * argument, and its listener then blurs that result again at the given strength in applyBlur.
     * A null bitmap posts nothing.
     */
    public void blurBackground(Bitmap bitmap, int strength) {
        if (bitmap == null) return;
        BlurTask task = new BlurTask();
        task.init(getContext(), bitmap, 200);
        task.setOnBlurListener(result -> applyBlur(strength, result));
        task.execute();
    }

    private void applyBlur(int strength, Bitmap base) {
        // A missing or recycled base from the task is skipped. If the blur throws, the exception
        // is printed and the preview is left as it was.
        if (base == null || base.isRecycled()) return;

        try {
            Bitmap blurred = BlurUtils.blur(base, strength, true);
            editorViewModel.postPreview(blurred);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // A comma-separated value is a gradient, a single value a plain color.
    private void applyColorBackground(BackgroundRes bgImg) {
        String bgUrl = bgImg.getColorValue();
        // For example, "#FF0000,#0000FF" splits into two parts and goes to createGradient, while
        // "#FF0000" gives one part and fills a plain bitmap.
        String[] colorsSplit = bgUrl.split(",");
        Bitmap bitmap = null;

        if (colorsSplit.length > 1) {
            bitmap = BitmapLoader.createGradient(bgUrl, 0);
            editorViewModel.postPreview(bitmap);
        } else {
            try {
                // A small 200x200 bitmap is enough because every pixel gets the same colour.
                bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
            bitmap.eraseColor(Color.parseColor(bgUrl));
            editorViewModel.postPreview(bitmap);
        }
    }

    public void applyBackgroundItem(BackgroundRes item) {
        Bitmap raw = null;
        String bgText = "bg_blur";
        // An item named "bg_blur" posts no preview here.
        if (bgText.equals(item.getName())) return;

        if (item.isOnline()) {
            // An online item is cast to OnlineBgRes, and its file name is resolved under the
            // material folder. If that file does not exist on disk, the method returns and no
            // preview is posted.
            String path = ((OnlineBgRes) item).getFileName();
            File file = new File(AppPaths.getMaterialPath(path));
            if (!file.exists()) return;
            // Items in a collage group are decoded by the item's own collage method, and all other
            // items by a plain file decode.
            if (item.getGroup().isBgCollage()) {
                raw = item.decodeCollageFile(file);
            } else {
                raw = BitmapFactory.decodeFile(file.toString());
            }
            editorViewModel.postPreview(raw);
        } else {
            if (item.getGroup().isBgCollage()) {
                raw = item.getCollageBitmap();
            } else {
                raw = item.getBitmap();
            }
            editorViewModel.postPreview(raw);
        }
    }

    /**
     * Describes the canvas in a RandomBean, with the screen width, the crop height from the view
     * model and the colour, then tunes the tile size by screen-width tier before building the
     * pattern. A null pattern bitmap does nothing.
     */
    private void applyPattern(Bitmap patternBitmap, int patternId, int colorValue, PatternChangeBean adjustBean) {
        if (patternBitmap == null) return;

        RandomBean random = new RandomBean();
        WindowManager wm = (WindowManager) AppState.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels + 0;
        editorViewModel.getCropWidth();
        int cropH = editorViewModel.getCropHeight();
        int canvasH = cropH + 0;

        random.setWidth(screenWidth);
        random.setHeight(canvasH);
        random.setColor(colorValue);

        // Worked example with size 50 and margin 30. At 1440 px or more: sizeImg 2.7, layoutSize
        // 159.5, dsize 0.75. At 720 px or less: sizeImg 4.3, layoutSize 80, dsize 1.5. In between,
        // for instance 1080 px: sizeImg 3.0, layoutSize 120, dsize 1.0.
        if (screenWidth >= 1440) {
            random.setSizeImg(adjustBean.getSize() * 0.02f + 1.7f);
            random.setLayoutSize(200.0f - adjustBean.getMargin() * 1.35f);
            random.setDsize(0.75f);
        } else if (screenWidth <= 720) {
            random.setSizeImg(adjustBean.getSize() * 0.02f + 3.3f);
            random.setLayoutSize(100.0f - adjustBean.getMargin() / 1.5f);
            random.setDsize(1.5f);
        } else {
            random.setSizeImg(adjustBean.getSize() * 0.02f + 2.0f);
            random.setLayoutSize(150.0f - adjustBean.getMargin());
            random.setDsize(1.0f);
        }

        // The same bitmap is passed for both bitmap arguments. A null result leaves the current
        // preview in place.
        Bitmap patternFinal = PatternBitmapMaker.createPattern(patternId, patternBitmap, patternBitmap, random, adjustBean);
        if (patternFinal == null) return;

        editorViewModel.postPreview(patternFinal);
    }

    private void refreshCanvas(ActivityResult result) {
        // Cancelled or empty results leave the canvas as it is.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || canvasView == null) return;
        canvasView.refreshCutout();
    }

    private void onCutoutPicked(ActivityResult result) {
        // A cancelled pick, a result without data, or a result without a Uri starts nothing.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;

        Uri uri = result.getData().getData();
        if (uri == null) return;

        Intent intent = new Intent(requireContext(), NewCutoutActivity.class);
        // The Uri goes to the cutout screen as a string, together with the MAGIC mode name as
        // "type".
        intent.putExtra("uri", uri.toString());
        intent.putExtra("type", NewCutoutActivity.DIY.MAGIC.name());
        cutoutLauncher.launch(intent);
    }

    private void onImagePicked(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;

        Uri uri = result.getData().getData();
        // Decodes the picked Uri asynchronously, with 1280 as the size argument. Load errors are
        // only printed.
        UriBitmapLoader.load(requireContext(), uri, 1280, new UriBitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // The decoded bitmap becomes the helper's stored bitmap, and the canvas re-reads
                // it in refreshImage.
                BgViewHelper.setBitmap(bitmap);
                canvasView.refreshImage();
                // Page 1 of the canvas holds a selection list. The new image is posted as the
                // preview only when that selection is 0 or below; otherwise the chosen background
                // stays on screen.
                BgPageView layer = (BgPageView) canvasView.pageViews.get(1);
                if (layer.adapter.selectedIndex <= 0) {
                    editorViewModel.postPreview(bitmap);
                }
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }
}
