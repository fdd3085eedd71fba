/*
 * Runs an animated multi-photo editor screen. onCreate collects image URIs from a share intent or
 * from the "key_magic_uris" extra, stores them in EditorViewModel, and loads them one after
 * another into the static layers list; after layout it hands them to SpriteLayout and starts
 * observing the view model. Bottom menu items either open a single editor fragment on the back
 * stack or launch the text, gallery, crop and filter screens, whose results return through
 * activity-result launchers or EventBus map events. Playback drives SpriteLayout's progress
 * animation alongside a MediaPlayer. Export sizes a MagicSaveBean from the aspect ratio and the
 * chosen size and quality, then passes it with a preview bitmap to ShareActivity.
 */
package velronex.photoeditor.pictureart.magic;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import velronex.photoeditor.pictureart.magic.adapter.BottomAdapter;
import velronex.photoeditor.pictureart.magic.bean.AnimationBean;
import velronex.photoeditor.pictureart.magic.bean.MagicSaveBean;
import velronex.photoeditor.pictureart.magic.bean.StickerAnimeBean;
import velronex.photoeditor.pictureart.magic.bean.WatermarkBean;
import velronex.photoeditor.pictureart.magic.animation.AnimationController;
import velronex.photoeditor.pictureart.magic.animation.AnimationPreset;
import velronex.photoeditor.pictureart.magic.animation.AnimatorType;
import velronex.photoeditor.pictureart.magic.animation.TransitionType;
import velronex.photoeditor.pictureart.magic.transform.BitmapLayer;
import velronex.photoeditor.pictureart.magic.transform.BitmapTransformer;
import velronex.photoeditor.pictureart.magic.transform.ImageTransformer;
import velronex.photoeditor.pictureart.magic.transform.Renderer;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.BitmapSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.SpriteLayout;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.TextSpriteView;
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.WaterSpriteView;
import velronex.photoeditor.pictureart.magic.editor.AnimeStickerFragment;
import velronex.photoeditor.pictureart.magic.editor.BackgroundFragment;
import velronex.photoeditor.pictureart.magic.editor.BlurAdjustFragment;
import velronex.photoeditor.pictureart.magic.editor.EditorFragment;
import velronex.photoeditor.pictureart.magic.editor.MusicCropFragment;
import velronex.photoeditor.pictureart.magic.editor.RatioFragment;
import velronex.photoeditor.pictureart.magic.editor.StickerFragment;
import velronex.photoeditor.pictureart.magic.editor.WatermarkFragment;
import velronex.photoeditor.pictureart.magic.loader.UriBitmapLoader;
import velronex.photoeditor.pictureart.magic.view.AdPromptView;
import velronex.photoeditor.pictureart.magic.view.MagicProgressBar;
import velronex.photoeditor.pictureart.magic.view.StepSeekBar;
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel;

import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PathUtil;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import com.example.module_gallery.GalleryActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.crop.CropActivity;

import common.app.lib.base.cache.FileNameUtil;
import common.app.lib.base.naming.PackageNameUtil;
import app.tools.AnalyticsHelper;
import app.billing.SubscriptionStore;
import common.app.lib.base.widget.dialog.ExitDialog;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import mobi.alriro.common.widget.SinglePicBarCallbacks;
import mobi.alriro.common.widget.SinglePicBarView_Magic;
import mobi.alriro.common.widget.color.ColorPalette;
import mobi.alriro.module_bgview.newbgview.BackgroundSource;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import shared.ui.res.DialogStrings;
import app.ids.ResourceIds;

import app.ads.AdConfig;
import midatix.github.com.base_libs.Utils.DebugLog;

public class MagicActivity extends HomeActivity {
    /**
     * Export size codes. exportMode starts at 0, which matches none of them, so exportImage
     * returns early until a size is chosen; onExportClick picks 720.
     */
    private static final int EXPORT_720 = 100;
    private static final int EXPORT_1080 = 101;
    private static final int EXPORT_500 = 102;
    /**
     * Created when the activity is constructed, so it posts to the main thread; it is used to
     * delay removing the watermark popup until its hide animation has finished.
     */
    Handler handler = new Handler();
    /**
     * Static so other screens can reach it. onCreate replaces it with an empty list, loadBitmaps
     * fills it in URI order, initSpriteLayout hands it to SpriteLayout, and onDestroy sets it to
     * null.
     */
    public static List<Renderer> layers;
    public ViewGroup rootLayout;
    public View exportPanel, proBanner;
    private View loadingContainer, cancelButton, exportButton;
    private EditorViewModel viewModel;
    private SinglePicBarView_Magic singlePicBar;
    public TextView size1080Label, size720Label, size500Label;
    public ImageView icon1080, icon720, icon500;
    private BottomAdapter bottomAdapter;
    private ViewGroup menuContainer;
    public View exportOverlay;
    private View menuPanel;
    private ImageView playButton;
    private MagicProgressBar progressBar;
    private SpriteLayout spriteLayout;
    private BitmapSpriteView selectedBitmapSprite;
    public AdPromptView watermarkPopup;
    private boolean playing, fromStickerAnim;
    private StepSeekBar stepSeekBar;
    private RecyclerView menuRecycler;
    public MediaPlayer musicPlayer;
    /**
     * exportQuality starts at 60, the value at index 2 of qualityOptions, which matches the seek
     * bar position that onExportClick sets.
     */
    private int exportMode, exportQuality = 60;
    /**
     * Indexed by the step seek bar position (0, 1 or 2) in onStepChanged. updateSizeLabels has a
     * case for each of these three values and for no others.
     */
    private final int[] qualityOptions = {24, 30, 60};
    /**
     * Set in onCreate only for users without a local purchase. It is reapplied every time a
     * background bitmap arrives, and onWatermarkChanged clears it once the reward popup is shown.
     */
    public WatermarkBean watermark;
    /**
     * Both launchers are registered as field initializers, so registration happens while the
     * activity is being constructed, before it starts, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);
    ActivityResultLauncher<Intent> rewardLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRewardResult);

    /**
     * runOnUiThread runs the action at once when called on the main thread and posts it otherwise,
     * so loader callbacks and onCreate can both use this method.
     */
    private void finishOnError() {
        runOnUiThread(this::showErrorAndFinish);
    }

    /**
     * Handles the GalleryActivity result launched from menu item 7. Only the single URI in
     * getData() is used, and it is added as a new bitmap sprite through loadImage; a cancelled
     * pick or missing data changes nothing.
     */
    private void onGalleryResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RESULT_OK
                && activityResult.getData() != null) {
            Uri uri = activityResult.getData().getData();
            loadImage(uri);
        }
    }

    private void postFailureToast() {
        runOnUiThread(this::showFailureToast);
    }

    private void showToolbar() {
        menuContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the 1080 option and dims the other two, then refreshes the 720 and 1080 size
     * labels for the current exportQuality.
     */
    private void selectExport1080() {
        icon720.setImageResource(DrawableIds.ic720Off);
        size720Label.setVisibility(View.GONE);
        icon1080.setImageResource(DrawableIds.ic1080On);
        size1080Label.setVisibility(View.VISIBLE);
        icon500.setImageResource(DrawableIds.ic500Off);
        size500Label.setVisibility(View.GONE);
        exportMode = EXPORT_1080;
        updateSizeLabels();
    }

    /**
     * Only RESULT_REWARDED removes the watermark; any other result, including cancel, keeps it.
     */
    private void onRewardResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == RewardedActivity.RESULT_REWARDED)
            removeWatermark();
    }

    private void selectExport720() {
        icon720.setImageResource(DrawableIds.ic720On);
        size720Label.setVisibility(View.VISIBLE);
        icon1080.setImageResource(DrawableIds.ic1080Off);
        size1080Label.setVisibility(View.GONE);
        icon500.setImageResource(DrawableIds.ic500Off);
        size500Label.setVisibility(View.GONE);
        exportMode = EXPORT_720;
        updateSizeLabels();
    }

    /**
     * Runs as the end action of the toolbar fade-out. Clearing fromStickerAnim here lets
     * onPanelClosed show the toolbar again the next time a panel closes.
     */
    private void hideToolbar() {
        menuContainer.setVisibility(View.INVISIBLE);
        fromStickerAnim = false;
    }

    /**
     * Unlike the other two choices, this label always shows the same fixed estimate, because
     * updateSizeLabels never writes size500Label.
     */
    private void selectExport500() {
        icon720.setImageResource(DrawableIds.ic720Off);
        size720Label.setVisibility(View.GONE);
        icon1080.setImageResource(DrawableIds.ic1080Off);
        size1080Label.setVisibility(View.GONE);
        icon500.setImageResource(DrawableIds.ic500On);
        size500Label.setVisibility(View.VISIBLE);
        int suffix = StringIds.fileSize;
        size500Label.setText(getText(suffix) + " " + 14.2 + "MB");
        exportMode = EXPORT_500;
    }

    /**
     * Observer for the view model's scale pair; the first value is the width ratio and the second
     * is the height ratio, for example 4 and 5 for a 4:5 frame.
     */
    private void applySize(Pair<Integer, Integer> scale) {
        spriteLayout.animateToSize(scale.getFirst(), scale.getSecond());
    }

    /**
     * Does nothing beyond closing the panel unless exportMode holds one of the three export codes.
     * The 720 and 1080 branches pin the shorter side and scale the longer side from the ratio,
     * while the 500 branch pins the longer side at 500. Analytics events are sent before
     * ShareActivity is started with the finished bean.
     */
    private void exportImage() {
        hideExportPanel();

        // The name is the package-derived prefix followed by the year, month, day, hour, minute,
        // second and millisecond, joined without padding or separators. The month gets +1 because
        // Calendar.MONTH counts from 0. For example, March 5 at 09:07:03.045 yields "2024359734 5"
        // without the space, so the name length changes with the time.
        String mFileName = PackageNameUtil.getFilePrefix(this.getPackageName());
        //得到系统当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mFileName += "_" + calendar.get(Calendar.YEAR) +
                (calendar.get(Calendar.MONTH) + 1) +
                calendar.get(Calendar.DATE) +
                calendar.get(Calendar.HOUR_OF_DAY) +
                calendar.get(Calendar.MINUTE) +
                calendar.get(Calendar.SECOND) +
                calendar.get(Calendar.MILLISECOND);

        MagicSaveBean bean = null;

        Pair<Integer, Integer> scale = viewModel.getScale().getValue();
        // The default 4:5 is the same ratio initSpriteLayout gives the show rect, so an export
        // before any ratio has been picked matches what is on screen.
        if (scale == null) scale = new Pair<>(4, 5);
        int widthScale = scale.getFirst();
        int heightScale = scale.getSecond();

        switch (exportMode) {
            case EXPORT_720: {
                int width, height;
                //宽大于高
                if (widthScale > heightScale) {
                    width = (int) (widthScale * (720f / heightScale));
                    height = 720;
                } else {
                    width = 720;
                    height = (int) (heightScale * (720f / widthScale));
                }

                bean = new MagicSaveBean(mFileName, width, height, exportQuality, viewModel.getMusicPath(), false, 0f, 0f, 1f, 6);
                setFirebase("export_720_" + exportQuality);
                break;
            }
            case EXPORT_1080:
                int width, height;
                //宽大于高
                if (widthScale > heightScale) {
                    width = (int) (widthScale * (1080f / heightScale));
                    height = 1080;
                } else {
                    width = 1080;
                    height = (int) (heightScale * (1080f / widthScale));
                }

                bean = new MagicSaveBean(mFileName, width, height, exportQuality, viewModel.getMusicPath(), false, 0f, 0f, 1f, 6);
                setFirebase("export_1080_" + exportQuality);
                break;
            case EXPORT_500:
                int imageWidth, imageHeight;
                //宽大于高，长边为500
                if (widthScale > heightScale) {
                    imageHeight = (int) (heightScale * (500f / widthScale));
                    imageWidth = 500;
                } else {
                    imageWidth = (int) (widthScale * (500f / heightScale));
                    imageHeight = 500;
                }

                //计算裁剪的尺寸
                float cropScale = 500f / Math.max(spriteLayout.getShowRect().width(), spriteLayout.getShowRect().height());
                float cropX = (float) (spriteLayout.getMeasuredWidth() - spriteLayout.getShowRect().width()) / 2;
                float cropY = (float) (spriteLayout.getMeasuredHeight() - spriteLayout.getShowRect().height()) / 2;

                // The frame count stays at 6 unless more than six images are picked and the
                // animation plan of the first ImageTransformer in layers is FALL_IN or TYPE_PILE.
                // For example, 9 images with FALL_IN give 9, 9 images with any other type give 6,
                // and 4 images give 6.
                int animations = 6;
                List<Uri> uris = viewModel.getPickedUris().getValue();
                if (uris != null && uris.size() > animations) {
                    AnimatorType type = null;
                    // The loop stops at the first ImageTransformer, so only that layer's plan type
                    // decides the frame count.
                    for (Renderer layer : layers)
                        if (layer instanceof ImageTransformer) {
                            ImageTransformer transformer = (ImageTransformer) layer;
                            type = transformer.getAnimationPlan().getType();
                            break;
                        }
                    if (type != null) {
                        if (type == AnimatorType.FALL_IN || type == AnimatorType.TYPE_PILE) {
                            animations = uris.size();
                        }
                    }
                }

                // Only the 500 export passes the crop offsets and scale, and it passes null music.
                // The 720 and 1080 exports carry the music path with no crop and a scale of 1.
                bean = new MagicSaveBean(mFileName, imageWidth, imageHeight, exportQuality, null, true,
                        cropX, cropY, cropScale, animations);
                setFirebase("export_save");

                break;
            // This covers exportMode still at 0 or any other unknown value. The method returns
            // before any analytics event is sent and before ShareActivity starts.
            default:
                return;
        }

        // Music paths starting with "music/music" are the ones playMusic opens from the app's
        // assets, so they are reported as local; other paths are reported as user music. The 500
        // export always reports music_null because its bean carries no music.
        String musicTheme = bean.getMusicPath();
        if (musicTheme == null) musicTheme = "music_null";
        else {
            if (musicTheme.startsWith("music/music"))
                musicTheme = "music_local";
            else
                musicTheme = "music_user";
        }
        trackEvent(AnalyticsHelper.ScreenName.Music.toString(), musicTheme);

        List<Uri> uris = viewModel.getPickedUris().getValue();
        if (uris != null) setFirebase("image_num_" + uris.size());

        Integer colorIndex = viewModel.getBorderColorIndex().getValue();
        if (colorIndex != null)
            trackEvent(AnalyticsHelper.ScreenName.Border.toString(), "border_" + colorIndex);

        // ShareActivity reads these static fields, so they must be set before start. The Rect
        // constructor copies the show rect, so later changes to the layout do not alter what
        // ShareActivity sees.
        ShareActivity.previewBitmap = spriteLayout.exportScaledBitmap(0.5f);
        ShareActivity.showRect = new android.graphics.Rect(spriteLayout.getShowRect());
        ShareActivity.start(this, bean);
    }

    private String uriToKey(Uri uri) {
        String uriString = uri.toString();
        return uriString.replace("/", "+");
    }

    private void applySpriteBitmap(Bitmap bitmap) {
        spriteLayout.addStickerSprite(bitmap);
    }

    /**
     * Loads the picked images one at a time: each success callback appends to layers and then
     * calls this method with index + 1, so layers keeps the same order as the URI list. When index
     * reaches count, sprite setup is posted and the loading view is hidden.
     */
    private void loadBitmaps(int index, int count) {
        if (index >= count) {
            postInitSprite();
            loadingContainer.setVisibility(View.GONE);
            return;
        }

        List<Uri> uris = viewModel.getPickedUris().getValue();
        if (uris == null) return;

        if (uris.size() < index + 1) return;

        Uri uri = uris.get(index);
        UriBitmapLoader.load(this, uri, 1280, new UriBitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                layers.add(new ImageTransformer(bitmap, uri));
                // The first picked image also becomes the bitmap in BackgroundSource.
                if (index == 0) BackgroundSource.setBitmap(bitmap);
                loadBitmaps(index + 1, count);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failure on any single image ends the whole screen with the invalid-image
                // toast, because finishOnError calls finish.
                finishOnError();
            }
        });
    }

    /**
     * The panel gets a 300 ms hide animation before it and the overlay are set to GONE. Until then
     * the overlay stays visible and keeps catching taps.
     */
    private void hideExportPanel() {
        AnimUtils.hide(exportPanel);
        exportPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                exportPanel.setVisibility(View.GONE);
                exportOverlay.setVisibility(View.GONE);
            }
        }, 300L);
    }

    /**
     * Called once, from initSpriteLayout, after SpriteLayout has its sprites. Because LiveData
     * hands each new observer the latest value, values posted earlier, such as the picked URIs
     * from onCreate, still reach their handlers here.
     */
    private void observeViewModel() {
        viewModel.getScale().observe(this, this::applySize);
        viewModel.getBitmap().observe(this, this::applySpriteBitmap);
        viewModel.getPreview().observe(this, this::onBackgroundBitmap);
        viewModel.getAnimation().observe(this, this::onAnimationSelected);
        viewModel.getSpriteResetCount().observe(this, this::onSpritesReset);
        viewModel.getWatermark().observe(this, this::onWatermarkChanged);
        viewModel.getBorderWidth().observe(this, this::onBorderWidthChanged);
        viewModel.getBorderColorIndex().observe(this, this::onBorderColorChanged);
        viewModel.getSinglePicMode().observe(this, this::onSinglePicModeChanged);
        viewModel.getStickerDeleted().observe(this, this::onStickerDeleted);
        viewModel.getStickerAnimRequest().observe(this, this::onStickerAnimRequested);
        viewModel.getSticker().observe(this, this::onStickerAnimeSelected);
        viewModel.getPickedUris().observe(this, this::onImagesChanged);
        viewModel.getPanelClosedCount().observe(this, this::onPanelClosed);
        viewModel.getTextRefreshCount().observe(this, this::onRefreshTextSprites);
    }

    private void initMenuRecycler() {
        menuRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter reports the tapped item as its position, which is cast to int.
        // onMenuItemSelected handles positions 0 to 7 and ignores any other.
        bottomAdapter = new BottomAdapter(item -> onMenuItemSelected((int) item));
        menuRecycler.setAdapter(bottomAdapter);
        bottomAdapter.submitList(viewModel.getBottomBeans());
    }

    /**
     * getVipUnlocked holds the purchase state posted in onResume. The watermark is applied only
     * while that state is false or not yet posted.
     */
    private void onBackgroundBitmap(Bitmap bitmap) {
        spriteLayout.setBgBitmap(bitmap);

        Boolean get = viewModel.getVipUnlocked().getValue();
        if (get == null) get = false;
        boolean vipUnlocked = get;
        if (!vipUnlocked) setWatermark(watermark);
    }

    /**
     * Binds the export panel: the three size options, the overlay and Save button, the pro banner,
     * and the seek bar that picks exportQuality. The banner is hidden when a local purchase is
     * found.
     */
    private void bindViews() {
        exportOverlay = findViewById(ViewIds.exportOverlay);
        exportPanel = findViewById(ViewIds.exportPanel);
        View save = findViewById(ViewIds.exportSave);

        TextView tvNext = findViewById(ViewIds.exportTitle);

        size720Label = findViewById(ViewIds.size720);
        size1080Label = findViewById(ViewIds.size1080);
        size500Label = findViewById(ViewIds.size500);
        icon720 = findViewById(ViewIds.icon720);
        icon1080 = findViewById(ViewIds.icon1080);
        icon500 = findViewById(ViewIds.icon500);

        proBanner = findViewById(ViewIds.proBanner);
        View export720 = findViewById(ViewIds.export720);
        View export1080 = findViewById(ViewIds.export1080);
        View saveImg = findViewById(ViewIds.export500);
        proBanner.setVisibility(SubscriptionStore.checkLocalPurchases(this) ? View.GONE : View.VISIBLE);

        exportOverlay.setOnClickListener(v -> onOverlayClick(v));
        export720.setOnClickListener(v -> onExport720Click(v));
        export1080.setOnClickListener(v -> onExport1080Click(v));
        saveImg.setOnClickListener(v -> onExport500Click(v));
        save.setOnClickListener(v -> onSaveClick(v));

        stepSeekBar = findViewById(ViewIds.fpsSeekBar);
        stepSeekBar.setOnPositionChangeListener(this::onStepChanged);
    }

    /**
     * One MediaPlayer is created on first use and reused after that. stop followed by reset puts
     * it back in the idle state, where setDataSource is allowed again, before each new track is
     * loaded.
     */
    private void playMusic(String path) {
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (musicPlayer.isPlaying()) musicPlayer.stop();
        musicPlayer.reset();

        String prefix = "music/music";
        try {
            // Paths starting with "music/music" are opened from the APK assets through a file
            // descriptor with an offset and length; any other path is passed to setDataSource as a
            // file path. prepare() is synchronous, so playback starts as soon as start() returns.
            if (path.startsWith(prefix)) {
                AssetFileDescriptor fd = getAssets().openFd(path);
                musicPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // The player holds its own reference to the descriptor once setDataSource returns,
                // so the descriptor can be closed right away.
                fd.close();
            } else musicPlayer.setDataSource(path);

            musicPlayer.setLooping(false);
            musicPlayer.prepare();
            musicPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the view defers setup until after the next layout pass, when getMeasuredWidth and
     * getMeasuredHeight return real sizes.
     */
    private void postInitSprite() {
        spriteLayout.post(this::initSpriteLayout);
    }

    /**
     * These Unit-returning wrappers let SpriteLayout's Kotlin function-type callbacks call void
     * methods of this activity.
     */
    private Unit playMusicForResult(String path) {
        playMusic(path);
        return Unit.INSTANCE;
    }

    /**
     * Removes the water sprite. If the watermark panel is the fragment on top of the back stack,
     * it is popped as well, so the panel does not stay open for a watermark that no longer exists.
     */
    private void removeWatermark() {
        if (spriteLayout != null) {
            spriteLayout.removeWaterSprite();
            boolean contains = getSupportFragmentManager().getBackStackEntryCount() != 0;
            if (contains &&
                    getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof WatermarkFragment) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Shows fixed size estimates for 720 and 1080 at each of the three quality values. A quality
     * outside 24, 30 and 60 leaves the labels unchanged.
     */
    private void updateSizeLabels() {
        int size = StringIds.fileSize;

        switch (exportQuality) {
            case 24:
                size1080Label.setText(getText(size) + " " + 15.2 + "MB");
                size720Label.setText(getText(size) + " " + 7.6 + "MB");
                break;

            case 30:
                size1080Label.setText(getText(size) + " " + 19.1 + "MB");
                size720Label.setText(getText(size) + " " + 9.5 + "MB");
                break;

            case 60:
                size1080Label.setText(getText(size) + " " + 38.2 + "MB");
                size720Label.setText(getText(size) + " " + 19.0 + "MB");
                break;
        }
    }

    /**
     * Start callback of animateProgress. It plays the chosen track from the beginning if one
     * exists and marks playback as running even when there is no music.
     */
    private Unit resumeMusic() {
        if (viewModel.getMusicPath() != null) playMusic(viewModel.getMusicPath());
        playing = true;
        return Unit.INSTANCE;
    }

    private Unit stopMusicForResult() {
        stopMusic();
        return Unit.INSTANCE;
    }

    /**
     * Sends the pair to analytics and to the app logger. Any exception is caught and printed, so a
     * failure in tracking never stops the user's action.
     */
    private void trackEvent(String key, String value) {
        try {
            String eventName = AnalyticsHelper.ScreenName.Event_Click.toString();
            AnalyticsHelper.logEvent(eventName, key, value);
            AppState.getLogger().log(key + ":" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is updated even for null, but only a non-null bean is pushed to SpriteLayout.
     */
    private void setWatermark(WatermarkBean watermark) {
        this.watermark = watermark;
        if (watermark != null) spriteLayout.setWaterBean(watermark);
    }

    /**
     * End callback of animateProgress. It restores the play icon, resets the bar to 0, stops music
     * and clears the playing flag, so the next tap on play starts playback again.
     */
    private Unit resetProgress() {
        playButton.setImageResource(DrawableIds.playIcon);
        progressBar.setProgress(0f);
        stopMusic();
        playing = false;
        return Unit.INSTANCE;
    }

    /**
     * Cross-fades over 200 ms between the menu panel and the single-picture bar; the animators
     * start by themselves on the next frame. Visibility changes are timed so each view is shown at
     * the start of its fade-in and hidden only at the end of its fade-out. The play button is
     * disabled as soon as it starts fading out and enabled only after it has fully faded back in.
     */
    private void animateModeSwitch(boolean enable) {
        if (enable) {
            ViewPropertyAnimatorCompat singlePicBarAnim = ViewCompat.animate(singlePicBar);
            singlePicBarAnim.alpha(1f);
            singlePicBarAnim.setDuration(200);
            singlePicBarAnim.withStartAction(this::showSinglePicBar);

            ViewPropertyAnimatorCompat menuPanelAnim = ViewCompat.animate(menuPanel);
            menuPanelAnim.alpha(0f);
            menuPanelAnim.setDuration(200);
            menuPanelAnim.withEndAction(this::hideMenuPanel);

            ViewPropertyAnimatorCompat playAnim = ViewCompat.animate(playButton);
            playAnim.alpha(0f);
            playAnim.setDuration(200);
            playAnim.withStartAction(this::disablePlayButton);
        } else {
            ViewPropertyAnimatorCompat menuPanelAnim = ViewCompat.animate(menuPanel);
            menuPanelAnim.alpha(1f);
            menuPanelAnim.setDuration(200);
            menuPanelAnim.withStartAction(this::showMenuPanel);

            ViewPropertyAnimatorCompat singlePicBarAnim = ViewCompat.animate(singlePicBar);
            singlePicBarAnim.alpha(0f);
            singlePicBarAnim.setDuration(200);
            singlePicBarAnim.withEndAction(this::hideSinglePicBar);

            ViewPropertyAnimatorCompat playAnim = ViewCompat.animate(playButton);
            playAnim.alpha(1f);
            playAnim.setDuration(200);
            playAnim.withEndAction(this::enablePlayButton);
        }
    }

    /**
     * A pro animation chosen without an unlock is only previewed, while any other choice is
     * applied. Music callbacks are attached to the resize animation only when a track is set and
     * the animation is not NONE.
     */
    private void onAnimationSelected(AnimationBean bean) {
        Boolean vipUnlocked = viewModel.getVipUnlocked().getValue();
        if (vipUnlocked == null) vipUnlocked = false;
        if (bean.isPro() && !vipUnlocked) {
            spriteLayout.previewBitmapSpriteAnimation(bean.getAnimationType());
        } else spriteLayout.setBitmapSpriteAnimation(bean.getAnimationType());

        String musicTheme = viewModel.getMusicPath();
        if (musicTheme != null && bean.getAnimationType() != AnimationPreset.NONE) {
            spriteLayout.animateResize(
                    () -> playMusicForResult(musicTheme),
                    () -> stopMusicForResult());
        } else spriteLayout.animateResize(null, null);
    }

    /**
     * Fades the bottom toolbar over 200 ms. It becomes visible when the fade-in starts, and
     * hideToolbar runs only after the fade-out ends.
     */
    private void animateToolbar(boolean show) {
        if (show) {
            ViewPropertyAnimatorCompat toolbarAnim = ViewCompat.animate(menuContainer);
            toolbarAnim.alpha(1f);
            toolbarAnim.setDuration(200);
            toolbarAnim.withStartAction(this::showToolbar);
        } else {
            ViewPropertyAnimatorCompat toolbarAnim = ViewCompat.animate(menuContainer);
            toolbarAnim.alpha(0f);
            toolbarAnim.setDuration(200);
            toolbarAnim.withEndAction(this::hideToolbar);
        }
    }

    private Unit setProgressValue(Float value) {
        progressBar.setProgress(value);
        return Unit.INSTANCE;
    }

    /**
     * The popup is built once and added to rootLayout. Every way of closing it hides it, then
     * removes it and sets the field to null after 500 ms, so the next call builds a fresh popup.
     * Only when from2 is true does the save button launch the rewarded ad; otherwise it just
     * closes the popup.
     */
    private void showWatermarkPopup(boolean from2) {
        if (watermarkPopup == null) {
            watermarkPopup = new AdPromptView(this);

            watermarkPopup.getSave().setOnClickListener(v -> {
                Intent intent = new Intent(MagicActivity.this, RewardedActivity.class);
                if (from2) {
                    String unit = AdConfig.getInstance().getAdUnitId("RewardWatermark");
                    // RewardedActivity receives the ad unit id under "unit", and onRewardResult
                    // handles its result.
                    intent.putExtra("unit", unit);
                    rewardLauncher.launch(intent);
                }

                AnimUtils.hidePopup(watermarkPopup, handler);
                watermarkPopup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.removeView(watermarkPopup);
                        watermarkPopup = null;
                    }
                }, 500L);
            });

            watermarkPopup.getProView().setOnClickListener(v -> {
                        AppState.openPro(MagicActivity.this);
                        AnimUtils.hidePopup(watermarkPopup, handler);
                        watermarkPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootLayout.removeView(watermarkPopup);
                                watermarkPopup = null;
                            }
                        }, 500L);
                    }
            );

            // A tap on the popup itself, outside its two buttons, closes it the same way.
            watermarkPopup.setOnClickListener(v -> {
                AnimUtils.hidePopup(watermarkPopup, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.removeView(watermarkPopup);
                        watermarkPopup = null;
                    }
                }, 500L);
            });

            // A view can have only one parent, and addView throws if it already has one, so any
            // existing parent is detached first.
            if (watermarkPopup.getParent() != null)
                ((ViewGroup) watermarkPopup.getParent()).removeView(watermarkPopup);
            rootLayout.addView(watermarkPopup);
        }

        AnimUtils.showPopup(watermarkPopup, handler);
    }

    /**
     * Counter events: values of zero or below are ignored. A positive value stops every running
     * animation, rebuilds the sprites and lets bitmap sprites take touches again.
     */
    private void onSpritesReset(Integer info) {
        if (info <= 0) return;
        AnimationController.instance.stopAll();
        spriteLayout.refreshSprites();
        spriteLayout.setBitmapSpriteViewTouch(true);
    }

    /**
     * Pauses playback by restoring the play icon, cancelling the sprite animation and stopping
     * music. It does not change the playing flag; togglePlayback and resetProgress do that.
     */
    private void resetEditState() {
        playButton.setImageResource(DrawableIds.playIcon);
        spriteLayout.cancelAnimation();
        stopMusic();
    }

    /**
     * The activity finishes before the dialog is dismissed, and the interstitial ad is shown
     * afterwards.
     */
    private void onExitConfirmed(ExitDialog dialog, View view) {
        finish();
        dialog.dismiss();
        showInsertAd();
    }

    private void stopMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) musicPlayer.stop();
    }

    /**
     * A resource id of -1 asks for the watermark to be removed. If a rewarded ad is ready, the
     * popup is shown and the stored watermark is cleared; if not, nothing happens. Any other id
     * applies the bean as the new watermark.
     */
    private void onWatermarkChanged(WatermarkBean options) {
        if (options.getResShowBlackId() == -1) {
            if (AppState.isRewardReady()) {
                showWatermarkPopup(true);
                watermark = null;
            }
        } else setWatermark(options);
    }

    private void onBorderWidthChanged(Integer width) {
        spriteLayout.setBorderWidth(width);
    }

    private void showErrorAndFinish() {
        Toast.makeText(this, StringIds.imageInvalid, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onBorderColorChanged(Integer position) {
        // Positions outside the palette are ignored, so a bad index cannot read past
        // ColorPalette.colors.
        if (position < 0 || position >= ColorPalette.colors.length) return;
        int color = ColorPalette.colors[position];
        spriteLayout.setBorderColor(color);
    }

    private void showFailureToast() {
        Toast.makeText(this, StringIds.loadFailed, Toast.LENGTH_SHORT).show();
    }

    /**
     * On entering single-picture mode, any open panel is closed first and running animations are
     * stopped, so the panel and the bar are never shown at the same time.
     */
    private void onSinglePicModeChanged(Boolean show) {
        if (show && getSupportFragmentManager().getBackStackEntryCount() != 0) {
            AnimationController.instance.stopAll();
            spriteLayout.refreshSprites();
            getSupportFragmentManager().popBackStack();
        }
        animateModeSwitch(show);
    }

    /**
     * Draws the text view into a bitmap of its full size with a 0.8 scale, then keeps only the
     * scaled top-left area, rounded to the nearest pixel. For example, a 301 x 100 view is cropped
     * to 241 x 80. The full-size bitmap is recycled, and the cropped one becomes a new text sprite
     * linked to the view.
     */
    private void addTextStick(StrokeTextView view) {
        int width = view.getWidth();
        int height = view.getHeight();

        // create bitmap object
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Matrix matrix = new Matrix();
        matrix.setScale(0.8f, 0.8f);
        canvas.setMatrix(matrix);
        view.draw(canvas);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (width * 0.8f + 0.5f), (int) (height * 0.8f + 0.5f));
        bitmap.recycle();
        spriteLayout.addTextSprite(scaledBitmap, view);
    }

    private void onOverlayClick(View view) {
        hideExportPanel();
    }

    /**
     * Counter event that closes the sticker-animation panel only when it is the fragment currently
     * shown, and then lets bitmap sprites take touches again.
     */
    private void onStickerDeleted(Integer info) {
        if (info <= 0) return;
        boolean isDisplayWindow = getSupportFragmentManager().getBackStackEntryCount() != 0;
        if (isDisplayWindow &&
                getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof AnimeStickerFragment) {
            getSupportFragmentManager().popBackStack();
            spriteLayout.setBitmapSpriteViewTouch(true);
        }
    }

    private void onExport720Click(View view) {
        selectExport720();
    }

    /**
     * Opens the sticker animation panel at the index of the selected sticker's current type. If
     * the type is not in the list, nothing opens. fromStickerAnim stays true until hideToolbar
     * runs, so onPanelClosed does not bring the toolbar back in between.
     */
    private void onStickerAnimRequested(Integer info) {
        if (info <= 0) return;
        BitmapTransformer transformer = spriteLayout.getSelectSticker();
        BitmapLayer layer = spriteLayout.getSelectTextSticker();
        if (transformer == null && layer == null) return;
        // A selected bitmap sticker takes precedence; the text sticker's mode is used only when no
        // bitmap sticker is selected.
        TransitionType type = transformer == null ? layer.getMode() : transformer.getEditMode();

        List<StickerAnimeBean> beans = viewModel.getStickerBeans();
        for (int i = 0; i < beans.size(); i++) {
            StickerAnimeBean bean = beans.get(i);
            if (bean.getStickerAnimeType() == type) {
                // showFragment does nothing while the back stack holds an entry. Any other open
                // panel is therefore popped immediately, not asynchronously, so the count is
                // already zero when showFragment checks it.
                boolean isDisplayWindow = getSupportFragmentManager().getBackStackEntryCount() != 0;
                if (isDisplayWindow && !(getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof AnimeStickerFragment)) {
                    getSupportFragmentManager().popBackStackImmediate();
                    fromStickerAnim = true;
                }
                showFragment(AnimeStickerFragment.newInstance(i));
                spriteLayout.setBitmapSpriteViewTouch(false);
                setFirebase("StickerAnimation");
                return;
            }
        }
    }

    private void onExport1080Click(View view) {
        selectExport1080();
    }

    /**
     * As with photo animations, a pro sticker animation without an unlock is only previewed.
     * Either way the selected sticker's animation is played at once.
     */
    private void onStickerAnimeSelected(StickerAnimeBean bean) {
        Boolean vipUnlocked = viewModel.getVipUnlocked().getValue();
        if (vipUnlocked == null) vipUnlocked = false;
        if (bean.isPro() && vipUnlocked == false) {
            spriteLayout.previewSelectStickerAnimeType(bean.getStickerAnimeType());
        } else spriteLayout.setSelectStickerAnimeType(bean.getStickerAnimeType());
        spriteLayout.playSelectedStickerAnimation();
    }

    /**
     * Users without a local purchase are sent to the pro screen, and the 500 option stays
     * unselected.
     */
    private void onExport500Click(View view) {
        if (!SubscriptionStore.checkLocalPurchases(this))
            AppState.openPro(this);
        else
            selectExport500();
    }

    /**
     * The bottom menu is enabled only while fewer than AppState.maxImages images are picked; at
     * the limit it is disabled.
     */
    private void onImagesChanged(List<Uri> uris) {
        if (bottomAdapter != null) bottomAdapter.setEnabled(uris.size() < AppState.maxImages);
    }

    private void initView() {
        menuPanel = findViewById(ViewIds.menuPanel);
        menuContainer = findViewById(ViewIds.menuContainer);
        menuRecycler = findViewById(ViewIds.menuRecycler);
        loadingContainer = findViewById(ViewIds.loading);
        singlePicBar = findViewById(ViewIds.singlePicBar);
        singlePicBar.setSinglePicListener(this::onSinglePicAction);
        exportButton = findViewById(ViewIds.export);

        exportButton.setOnClickListener(v -> onExportClick(v));
        cancelButton = findViewById(ViewIds.cancel);
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        progressBar = findViewById(ViewIds.progressBar);

        playButton = findViewById(ViewIds.play);
        playButton.setOnClickListener(v -> {
            onPlayClick(v);
        });

        findViewById(ViewIds.undo).setOnClickListener(v -> onUndoClick(v));
    }

    /**
     * Counter event from a closed panel. The toolbar comes back only for a positive value and only
     * when the close was not the pop done while switching into the sticker-animation panel.
     */
    private void onPanelClosed(Integer info) {
        if (info > 0 && !fromStickerAnim) animateToolbar(true);
    }

    private void onSaveClick(View view) {
        exportImage();
    }

    private void onRefreshTextSprites(Integer types) {
        if (types > 0) spriteLayout.refreshTextSprites();
    }

    /**
     * Seek bar positions 0, 1 and 2 map to qualityOptions values 24, 30 and 60, and the size
     * labels are refreshed to match. Any other position leaves the quality unchanged.
     */
    private Unit onStepChanged(Integer position) {
        switch (position) {
            case 0:
                exportQuality = qualityOptions[0];
                updateSizeLabels();
                break;
            case 1:
                exportQuality = qualityOptions[1];
                updateSizeLabels();
                break;
            case 2:
                exportQuality = qualityOptions[2];
                updateSizeLabels();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs on a background thread started from the filter result handler. It stores the bitmap
     * under the same URI-derived key that cropSelectedSprite reads.
     */
    private void saveOriginBitmap(Bitmap bitmap) {
        String key = "magic_origin_bitmap_" + uriToKey(selectedBitmapSprite.getBitmapSprite().getUri());
        FileNameUtil.saveBitmap(key, bitmap);
    }

    /**
     * Stops playback before opening the watermark panel through showFragment, which does nothing
     * if another panel is already open.
     */
    private Boolean onWaterSpriteClick() {
        resetEditState();
        showFragment(WatermarkFragment.newInstance());
        return true;
    }

    private void showSinglePicBar() {
        singlePicBar.setVisibility(View.VISIBLE);
    }

    /**
     * Records the measured layout size as the crop size and sets the show rect to 4:5, the same
     * default exportImage uses. It then passes layers to SpriteLayout, with a watermark only for
     * users without a purchase. Observers are registered only after that, so their handlers always
     * find sprites in place.
     */
    private void initSpriteLayout() {
        viewModel.setCropWidth(spriteLayout.getMeasuredWidth());
        viewModel.setCropHeight(spriteLayout.getMeasuredHeight());
        spriteLayout.setShowRectRatio(4, 5);
        boolean showWatermark = !SubscriptionStore.checkLocalPurchases(this);
        spriteLayout.setSprites(layers, viewModel, showWatermark);
        observeViewModel();
        WaterSpriteView waterSpriteView = spriteLayout.getWaterSpriteView();
        if (waterSpriteView != null) waterSpriteView.setOnClick(this::onWaterSpriteClick);
    }

    private void hideMenuPanel() {
        menuPanel.setVisibility(View.GONE);
    }

    /**
     * Opens the export panel with 720 preselected and the seek bar at position 2, the slot for 60
     * in qualityOptions. Playback is stopped first, and the pro banner is refreshed in case the
     * purchase state has changed.
     */
    private void onExportClick(View view) {
        initShareNativeAd();
        resetEditState();
        selectExport720();
        stepSeekBar.setPosition(2);

        proBanner.setVisibility(SubscriptionStore.checkLocalPurchases(this) ? View.GONE : View.VISIBLE);
        exportOverlay.setVisibility(View.VISIBLE);
        exportPanel.setVisibility(View.VISIBLE);

        AnimUtils.show(exportPanel);
    }

    /**
     * Sends the value under the Magic key and logs it with an "[Edit Menu]" prefix. Exceptions are
     * caught and printed.
     */
    private void setFirebase(String value) {
        try {
            String eventName = AnalyticsHelper.ScreenName.Event_Click.toString();
            String key = AnalyticsHelper.ScreenName.Magic.toString();
            AnalyticsHelper.logEvent(eventName, key, value);
            AppState.getLogger().log("[Edit Menu]" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a newly picked image as another bitmap sprite. A load error is only printed, and no
     * sprite is added.
     */
    private void loadImage(Uri uri) {
        UriBitmapLoader.load(this, uri, 1280, new UriBitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                spriteLayout.addBitmapSprite(bitmap, uri);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void disablePlayButton() {
        playButton.setEnabled(false);
    }

    /**
     * Stops playback first, then handles the tapped menu position: 0 to 3 and 5 open panels, 4
     * opens the animation panel, 6 opens the text editor and 7 opens the gallery.
     */
    private Unit onMenuItemSelected(int item) {
        resetEditState();
        switch (item) {
            case 0:
                showFragment(RatioFragment.newInstance());
                setFirebase("Ratio");
                break;

            case 1:
                showFragment(MusicCropFragment.newInstance());
                setFirebase("Music");
                break;

            case 2:
                showFragment(BackgroundFragment.newInstance());
                setFirebase("Background");
                break;

            case 3:
                showFragment(BlurAdjustFragment.newInstance());
                setFirebase("Border");
                break;

            case 4:
                spriteLayout.cancelAnimation();

                AnimationPreset type = spriteLayout.getBitmapAnimationType();
                List<AnimationBean> beans = viewModel.getAnimationBeans();
                // The animation panel opens at the index of the current animation type, or at
                // index 1 if that type is not in the list.
                int position = 1;
                for (int i = 0; i < beans.size(); i++) {
                    AnimationBean bean = beans.get(i);
                    if (bean.getAnimationType() == type) {
                        position = i;
                        break;
                    }
                }
                showFragment(EditorFragment.newInstance(position));
                setFirebase("Animation");
                break;

            case 5:
                showFragment(StickerFragment.newInstance());
                setFirebase("Sticker");
                break;

            case 6: {
                Bitmap bitmap = spriteLayout.getNormalBitmap();
                // The text editor needs the current composited bitmap as its background; if there
                // is none, nothing opens.
                if (bitmap == null) return Unit.INSTANCE;

                AddTextView.backgroundBitmap = bitmap;
                Intent intent = new Intent(this, AddTextActivity.class);
                intent.putExtra("width", spriteLayout.getShowRect().width());
                intent.putExtra("height", spriteLayout.getShowRect().height());
                spriteLayout.clearSelectionState();
                startActivity(intent);
                overridePendingTransition(ResourceIds.itemLayout, ResourceIds.panelLayout);
                setFirebase("Text");
                break;
            }

            case 7: {
                List<Uri> uris = viewModel.getPickedUris().getValue();
                if (uris == null) return Unit.INSTANCE;
                // At the image limit a toast is shown instead of the gallery. The message's
                // literal "15" is replaced with the actual limit.
                if (uris.size() >= AppState.maxImages) {
                    String message = getResources()
                            .getString(StringIds.maxImages)
                            .replace("15", AppState.maxImages + "");
                    Toast.makeText(AppState.context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, GalleryActivity.class);
                    intent.putExtra("start_activity_key", 3);
                    intent.putExtra("start_activity_from_other", true);
                    intent.putExtra("AD", false);
                    intent.putExtra("key_magic_add_image", true);
                    galleryLauncher.launch(intent);

                    setFirebase("Add");
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    private void onCancelClick(View view) {
        dialogCancel();
    }

    /**
     * Prefers the cached original stored under the sprite's URI key, which is present after a
     * filter has been applied, and falls back to reloading from the URI. The bitmap is passed
     * through AppState.editBitmap, and the result returns as the "magic_single_bar_crop" event.
     */
    private void cropSelectedSprite() {
        selectedBitmapSprite = spriteLayout.getSelectBitmapSpriteView();
        if (selectedBitmapSprite == null) return;

        String key = "magic_origin_bitmap_" + uriToKey(selectedBitmapSprite.getBitmapSprite().getUri());
        Bitmap bitmap = FileNameUtil.getBitmap(key);
        if (bitmap != null) {
            AppState.editBitmap = bitmap;
            CropActivity.start(this);
        } else {
            UriBitmapLoader.load(this, selectedBitmapSprite.getBitmapSprite().getUri(), 1280, new UriBitmapLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    AppState.editBitmap = bitmap;
                    CropActivity.start(MagicActivity.this);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    postFailureToast();
                }
            });
        }
    }

    private void showMenuPanel() {
        menuPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Always reloads the sprite's image from its URI, then passes it through AppState.editBitmap;
     * the result returns as the "magic_single_bar_filter" event.
     */
    private void filterSelectedSprite() {
        BitmapSpriteView spriteView = spriteLayout.getSelectBitmapSpriteView();
        selectedBitmapSprite = spriteView;
        if (selectedBitmapSprite == null) return;
        UriBitmapLoader.load(this, spriteView.getBitmapSprite().getUri(), 1280, new UriBitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                AppState.editBitmap = bitmap;
                AdjustFilterActivity.start(MagicActivity.this);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                postFailureToast();
            }
        });
    }

    private void onPlayClick(View view) {
        togglePlayback();
    }

    /**
     * While playing, this stops playback and clears the flag. Otherwise it shows the pause icon
     * and starts the progress animation: resumeMusic sets playing at the start, resetProgress runs
     * at the end, and setProgressValue moves the bar.
     */
    private void togglePlayback() {
        if (playing) {
            resetEditState();
            playing = false;
        } else {
            playButton.setImageResource(DrawableIds.pauseIcon);
            spriteLayout.animateProgress(this::resumeMusic, this::resetProgress, this::setProgressValue);
        }
    }

    private void hideSinglePicBar() {
        singlePicBar.setVisibility(View.GONE);
    }

    /**
     * Maps each single-picture bar action onto the selected sprite. Filter and crop open other
     * screens, whose results come back through onEventMainThread.
     */
    private void onSinglePicAction(SinglePicBarCallbacks.BarAction action) {
        switch (action) {
            case FLIP: {
                spriteLayout.flipSelectedVertical();
                break;
            }
            case MIRROR: {
                spriteLayout.flipSelectedHorizontal();
                break;
            }
            case FILTER: {
                filterSelectedSprite();
                break;
            }
            case CROP: {
                cropSelectedSprite();
                break;
            }
            case BOTTOM_DIY: {
                spriteLayout.sendSelectedBitmapToBack();
                break;
            }
            case DELETE_DIY: {
                spriteLayout.deleteSelected();
                break;
            }
        }
    }

    private void onUndoClick(View view) {
        spriteLayout.undo();
    }

    /**
     * Removes the selected text sprite and reopens the text editor in edit mode with a copy of its
     * view placed where the sprite was. The edited text comes back as a "refresh_text_bit" event
     * and is added as a new sprite. Any exception is logged, not thrown.
     */
    private void editSelectedText() {
        try {
            TextSpriteView spriteView = spriteLayout.getSelectTextView();
            if (spriteView == null) return;

            BitmapLayer layer = spriteView.getTextSprite();
            StrokeTextView stickerView = layer.getTextView();
            spriteLayout.deleteSelected();

            Bitmap bitmap = spriteLayout.getNormalBitmap();
            if (bitmap == null) return;

            AddTextView.backgroundBitmap = bitmap;
            Intent intent = new Intent(this, AddTextActivity.class);
            intent.putExtra("width", spriteLayout.getShowRect().width());
            intent.putExtra("height", spriteLayout.getShowRect().height());
            intent.putExtra("isEdit", true);
            startActivity(intent);
            overridePendingTransition(ResourceIds.itemLayout, ResourceIds.panelLayout);

            float centerX, centerY;
            // 设置旋转
            stickerView.setRotation(layer.getRotation());
            // 设置大小
            stickerView.setScaleY(layer.getScale() * 0.8f);
            // Scale is multiplied by 0.8, the same factor addTextStick uses when turning the text
            // into a bitmap.
            stickerView.setScaleX(layer.getScale() * 0.8f);

            //这里的距离重新计算了
            stickerView.setTranslationX(0);
            // Translation is cleared before the rect is read. The final translation is the layer's
            // center minus that rect center; for example, a rect center of (150, 50) and a layer
            // center of (400, 300) give a translation of (250, 250).
            stickerView.setTranslationY(0);

            //这里可能需要减去偏移量
            centerX = stickerView.getRect().centerX();
            centerY = stickerView.getRect().centerY();

            PointF pointF = layer.getCenterInView();
            stickerView.setTranslationX(pointF.x - centerX);
            stickerView.setTranslationY(pointF.y - centerY);

            // The edit event goes out 200 ms after startActivity and carries the prepared view
            // under "text_sticker"; it is sticky, so it reaches the editor once that registers.
            spriteLayout.postDelayed(() -> {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "edit_text");
                map.put("text_sticker", stickerView);
                map.put("is_form_history", false);
                EventBus.getDefault().postSticky(map);
            }, 200);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    private void enablePlayButton() {
        playButton.setEnabled(true);
    }

    /**
     * Allows only one panel at a time: if any back stack entry exists, the request is dropped. The
     * fragment replaces the container contents and goes on the back stack, so Back pops it, and
     * the same animations are used for entering and leaving.
     */
    public void showFragment(Fragment fragment) {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) return;
        animateToolbar(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int enter = AttrIds.fragmentEnter;
        int exit = AttrIds.fragmentExit;
        transaction.setCustomAnimations(enter, exit, enter, exit);
        transaction.replace(ViewIds.fragmentContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (watermarkPopup != null && watermarkPopup.getVisibility() == View.VISIBLE) {
                AnimUtils.hidePopup(watermarkPopup, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.removeView(watermarkPopup);
                        watermarkPopup = null;
                    }
                }, 500L);
                return false;
            } else if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                AnimationController.instance.stopAll();
                spriteLayout.refreshSprites();
                spriteLayout.setBitmapSpriteViewTouch(true);
                getSupportFragmentManager().popBackStack();
                return false;
            } else if (exportPanel != null && exportPanel.getVisibility() == View.VISIBLE) {
                hideExportPanel();
                return false;
            } else
                dialogCancel();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops playback before asking whether to leave. Confirm finishes through onExitConfirmed, and
     * cancel only dismisses the dialog.
     */
    protected void dialogCancel() {
        resetEditState();

        ExitDialog dialog = new ExitDialog(this);
        dialog.show();
        int suffix = DialogStrings.confirm;
        dialog.setConfirm(suffix, v -> onExitConfirmed(dialog, v));
        suffix = DialogStrings.cancel;
        dialog.setCancel(suffix, v -> dialog.dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLayout);
        layers = null;
        layers = new ArrayList<>();
        spriteLayout = findViewById(ViewIds.spriteLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.BLACK);

        rootLayout = findViewById(ViewIds.root);

        //判断是否需要设置顶部padding
        if (ScreenUtils.supportsTranslucentStatusBar(this)) {
            rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent == null) {
            finishOnError();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A single shared item is accepted only with an "image/" MIME type. Multiple shared items
        // are capped at AppState.maxImages and kept only when their resolved path ends in .jpg,
        // .png, .jpeg or .gif. Any other intent must carry the list under "key_magic_uris".
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            String type = intent.getType();
            if (type == null || !type.startsWith("image/")) {
                finishOnError();
                return;
            }
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            uris.add(uri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris == null) {
                finishOnError();
                return;
            }
            // The cap applies before filtering. For example, with a limit of 15 and 20 shared
            // items, only the first 15 are checked, and items with no resolvable path or another
            // extension are dropped, so fewer may remain.
            int length = Math.min(AppState.maxImages, imageUris.size());
            for (int i = 0; i < length; i++) {
                Uri uri = imageUris.get(i);
                String realPath = PathUtil.getPath(this, uri);
                if (realPath != null && (realPath.endsWith(".jpg") || realPath.endsWith(".png") || realPath.endsWith(".jpeg") || realPath.endsWith(".gif")))
                    uris.add(uri);
            }
        } else
            uris = intent.getParcelableArrayListExtra("key_magic_uris");

        if (uris == null || uris.isEmpty()) {
            finishOnError();
            return;
        }

        // The list is shared with GalleryActivity through its static field, and any crop rect left
        // from an earlier session is cleared so it cannot be applied to these images.
        GalleryActivity.selectedUris = uris;
        CropImageView.cropRect = null;
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(EditorViewModel.class);
        viewModel.postPickedUris(uris);
        initView();
        initMenuRecycler();
        bindViews();
        loadBitmaps(0, uris.size());

        // Only users without a local purchase get a watermark bean; it is drawn when the first
        // background bitmap arrives in onBackgroundBitmap.
        if (!SubscriptionStore.checkLocalPurchases(this))
            watermark = new WatermarkBean(DrawableIds.watermarkShow, DrawableIds.watermarkShowBlack
                    , DrawableIds.watermarkSmall, DrawableIds.watermarkSmallBlack);

        initInsertAd(AdConfig.getInstance().getAdUnitId("BackAndSave_Magic"));
    }

    /**
     * Clears the static layers and crop rect, releases the MediaPlayer and unregisters from
     * EventBus, all of which onCreate had set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        layers = null;
        CropImageView.cropRect = null;
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) musicPlayer.stop();
            musicPlayer.release();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus delivers on the thread that posted. Maps with no type, or
     * a type that matches none of the branches, are ignored; that includes the "edit_text" map
     * this class posts itself.
     */
    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String type = (String) map.get("type");
        DebugLog.log("type = " + type);
        if (type == null) return;
        // The filter result is cached on a background thread as the sprite's new original, and the
        // sprite first shows it in full. If a crop rect is still set, that region is cut out and
        // shown instead, so an earlier crop is reapplied on top of the filter.
        if ("magic_single_bar_filter".equals(type)) {
            if (selectedBitmapSprite == null) return;
            Bitmap bitmap = FileNameUtil.getBitmap(AppState.editResultKey);
            if (bitmap == null) return;

            // 在后台线程保存原始位图
            Bitmap cropBitmap = bitmap;
            // The lambda needs an effectively final variable, and bitmap may be reassigned to the
            // cropped copy below, so the full result is captured in its own variable.
            new Thread(() -> saveOriginBitmap(cropBitmap)).start();

            // 设置位图精灵的位图为返回的位图
            selectedBitmapSprite.replaceBitmap(bitmap);

            // 如果剪裁区域存在
            if (CropImageView.cropRect != null) {
                // 按照剪裁区域大小创建新的位图
                bitmap = Bitmap.createBitmap(bitmap, CropImageView.cropRect.left, CropImageView.cropRect.top, CropImageView.cropRect.width(), CropImageView.cropRect.height(), null, false);
            }

            // 重设位图精灵的位图
            selectedBitmapSprite.replaceBitmap(bitmap);
        } else if ("magic_single_bar_crop".equals(type)) {
            // The crop result replaces the selected sprite's bitmap directly and is not cached, so
            // the cached original stays uncropped.
            if (selectedBitmapSprite == null) return;
            Bitmap bitmap = FileNameUtil.getBitmap(AppState.editResultKey);
            if (bitmap == null) return;
            selectedBitmapSprite.replaceBitmap(bitmap);
        } else if ("refresh_text_bit".equals(type)) {
            // Text that is empty after trimming is dropped; otherwise the view is rendered into a
            // new text sprite, and rendering errors are logged.
            StrokeTextView stickerView = (StrokeTextView) map.get("text_sticker_view");
            if (!TextUtils.isEmpty(stickerView.getText().toString().trim())) {
                try {
                    addTextStick(stickerView);
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        } else if ("edit_text_sticker".equals(type)) {
            editSelectedText();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and music stop whenever the screen leaves the foreground.
        resetEditState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The purchase state is re-checked on each resume and posted for the pro and watermark
        // checks to read. A purchase made on the pro screen removes the watermark as soon as the
        // user returns.
        boolean vipUnlocked = SubscriptionStore.checkLocalPurchases(this);
        viewModel.postVipUnlocked(vipUnlocked);

        if (proBanner != null)
            proBanner.setVisibility(vipUnlocked ? View.GONE : View.VISIBLE);

        if (vipUnlocked) removeWatermark();
    }
}
