/*
 * Holds the editor's shared state: four material lists loaded once from a repository, observable
 * values (images, chosen animation, sticker and watermark, border settings, picked image URIs,
 * flags and scale), and plain fields that notify nobody. Each observable pairs a private
 * MutableLiveData with a LiveData getter returning the same object, so only this class's post and
 * increment methods change it. Counter methods turn one-off actions into ever-rising integers, so
 * each call hands observers a new value. Every post and increment uses setValue, so callers must
 * be on the main thread.
 */
package velronex.photoeditor.pictureart.magic.viewmodel;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import velronex.photoeditor.pictureart.magic.data.MaterialRepository;
import velronex.photoeditor.pictureart.magic.animation.AnimationPreset;
import velronex.photoeditor.pictureart.magic.bean.AnimationBean;
import velronex.photoeditor.pictureart.magic.bean.BottomBean;
import velronex.photoeditor.pictureart.magic.bean.StickerAnimeBean;
import velronex.photoeditor.pictureart.magic.bean.WatermarkBean;

import java.util.List;

import kotlin.Pair;

/**
 * 用于储存传递数据的ViewModel
 */

public final class EditorViewModel extends ViewModel {
    // bottomBeans 底部工具栏列表
    private final MaterialRepository repository;
    /**
     * Filled once in the constructor, and the getters return these same references, so all callers
     * share one instance of each list.
     */
    private final List<BottomBean> bottomBeans;
    private final List<AnimationBean> animationBeans;
    private final List<StickerAnimeBean> stickerBeans;
    private final List<WatermarkBean> watermarkBeans;

    // 缩放数据
    private final MutableLiveData<Pair<Integer, Integer>> scaleData;
    /**
     * Same object as scaleData, typed as LiveData so the getter exposes no setter; the other
     * paired fields below follow this pattern.
     */
    private final LiveData<Pair<Integer, Integer>> scale;
    private final MutableLiveData<Bitmap> bitmapData;
    private final LiveData<Bitmap> bitmap;

    // mode 编辑页面界面模式
    private final MutableLiveData<Bitmap> previewData;
    private final LiveData<Bitmap> preview;
    /**
     * Plain fields such as mode, strokeWidth, animationType, the crop size and musicPath are not
     * observable, so setting them notifies nobody.
     */
    private int mode;
    /**
     * Mirror of panelClosedCounterData's value; incrementPanelClosed raises this field and then
     * posts it, so the two stay equal.
     */
    private int panelClosedCounter;

    // strokeWidth 画笔宽度
    private int strokeWidth;
    private final MutableLiveData<AnimationBean> animationData;
    private final LiveData<AnimationBean> animation;
    private AnimationPreset animationType;
    /**
     * Plain copy of the sprite reset count that incrementSpriteResetCounter raises before posting;
     * the LiveData value is never read back for this.
     */
    private int spriteResetCounter;

    private final MutableLiveData<Integer> spriteResetCounterData;
    private final LiveData<Integer> spriteResetCount;
    private final MutableLiveData<StickerAnimeBean> stickerData;
    private final LiveData<StickerAnimeBean> sticker;
    private final MutableLiveData<WatermarkBean> watermarkData;
    private final LiveData<WatermarkBean> watermark;
    /**
     * Starts at 0 and changes only through incrementLayerCounter, which posts the mirrored
     * layerCounter field.
     */
    private final MutableLiveData<Integer> layerCounterData;

    private final MutableLiveData<Integer> stickerAnimRequestData;
    private final LiveData<Integer> stickerAnimRequest;
    private final MutableLiveData<Integer> borderWidthData;
    private final LiveData<Integer> borderWidth;
    private final MutableLiveData<Integer> borderColorIndexData;
    private final LiveData<Integer> borderColorIndex;
    private int layerCounter;

    private final MutableLiveData<Boolean> singlePicModeData;
    private final LiveData<Boolean> singlePicMode;
    private final MutableLiveData<List<Uri>> pickedUrisData;
    private final LiveData<List<Uri>> pickedUris;
    private final MutableLiveData<Integer> panelClosedCounterData;
    private final LiveData<Integer> panelClosedCount;
    private int textRefreshCounter;
    private final MutableLiveData<Integer> textRefreshCounterData;
    private final LiveData<Integer> textRefreshCount;
    private final MutableLiveData<Boolean> vipUnlockedData;
    private final LiveData<Boolean> vipUnlocked;
    /**
     * Both crop sizes start at 0 until setCropWidth and setCropHeight are called.
     */
    private int cropWidth;
    private int cropHeight;
    private final MutableLiveData<Integer> itemCounterData;
    /**
     * Counts incrementItemCounter calls and is posted to itemCounterData after each rise.
     */
    private int itemCounter;
    private final MutableLiveData<Integer> stickerDeletedData;
    private final LiveData<Integer> stickerDeleted;
    /**
     * Null until setMusicPath is called, so readers of getMusicPath must handle null.
     */
    private String musicPath;

    /**
     * Each ViewModel makes its own repository and reads the four material lists from it once,
     * here.
     */
    public EditorViewModel() {
        repository = new MaterialRepository();
        bottomBeans = repository.getBottomBeans();
        animationBeans = repository.getAnimationBeans();
        stickerBeans = repository.getStickerBeans();
        watermarkBeans = repository.getWatermarkBeans();

        scaleData = new MutableLiveData<>();
        scale = scaleData;
        bitmapData = new MutableLiveData<>();
        bitmap = bitmapData;
        previewData = new MutableLiveData<>();
        preview = previewData;
        // Defaults until changed: mode 1, stroke width 3 and the BREATHER animation preset.
        mode = 1;
        strokeWidth = 3;
        animationData = new MutableLiveData<>();
        animation = animationData;
        animationType = AnimationPreset.BREATHER;
        spriteResetCounter = 0;
        // Counter LiveData are seeded with 0, so an observer gets an initial callback with 0 as
        // soon as it becomes active, before any increment.
        spriteResetCounterData = new MutableLiveData<>(spriteResetCounter);
        spriteResetCount = spriteResetCounterData;
        stickerData = new MutableLiveData<>();
        sticker = stickerData;
        watermarkData = new MutableLiveData<>();
        watermark = watermarkData;
        layerCounter = 0;
        layerCounterData = new MutableLiveData<>(layerCounter);

        // Seeding 0 keeps getValue non-null in incrementStickerAnimRequest, so its null branch
        // never skips an increment.
        stickerAnimRequestData = new MutableLiveData<>(0);
        stickerAnimRequest = stickerAnimRequestData;
        // The border width starts at 10 and the border colour index at 0.
        borderWidthData = new MutableLiveData<>(10);
        borderWidth = borderWidthData;
        borderColorIndexData = new MutableLiveData<>(0);
        borderColorIndex = borderColorIndexData;

        // This starts with no value, so observers of singlePicMode, bitmap, preview, animation,
        // sticker, watermark and scale get no callback until the first post.
        singlePicModeData = new MutableLiveData<>();
        singlePicMode = singlePicModeData;
        pickedUrisData = new MutableLiveData<>();
        pickedUris = pickedUrisData;
        panelClosedCounter = 0;
        panelClosedCounterData = new MutableLiveData<>(panelClosedCounter);
        panelClosedCount = panelClosedCounterData;
        textRefreshCounter = 0;
        textRefreshCounterData = new MutableLiveData<>(textRefreshCounter);
        textRefreshCount = textRefreshCounterData;
        // Starts false, so observers see the locked state until postVipUnlocked(true) is called.
        vipUnlockedData = new MutableLiveData<>(false);
        vipUnlocked = vipUnlockedData;
        itemCounter = 0;
        itemCounterData = new MutableLiveData<>(itemCounter);
        stickerDeletedData = new MutableLiveData<>(0);
        stickerDeleted = stickerDeletedData;
    }

    public final List<BottomBean> getBottomBeans() {
        return bottomBeans;
    }

    public final List<AnimationBean> getAnimationBeans() {
        return animationBeans;
    }

    public final List<StickerAnimeBean> getStickerBeans() {
        return stickerBeans;
    }

    public final List<WatermarkBean> getWatermarkBeans() {
        return watermarkBeans;
    }

    public final LiveData<Bitmap> getBitmap() {
        return bitmap;
    }

    /**
     * Uses setValue, so it must run on the main thread, where active observers are notified before
     * it returns; the same holds for every post and increment method here.
     */
    public final void postBitmap(Bitmap bitmap) {
        bitmapData.setValue(bitmap);
    }

    public final LiveData<Bitmap> getPreview() {
        return preview;
    }

    public final void postPreview(Bitmap bitmap) {
        previewData.setValue(bitmap);
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final LiveData<AnimationBean> getAnimation() {
        return animation;
    }

    public final void postAnimation(AnimationBean animationBean) {
        animationData.setValue(animationBean);
    }

    public final AnimationPreset getAnimationType() {
        return animationType;
    }

    public final void setAnimationType(AnimationPreset animationPreset) {
        animationType = animationPreset;
    }

    public final LiveData<Integer> getSpriteResetCount() {
        return spriteResetCount;
    }

    /**
     * Raises the mirror field and then posts it, so values run 1, 2, 3 and each call delivers a
     * new number even though the reset carries no data; past Integer.MAX_VALUE the count wraps to
     * a negative value.
     */
    public final void incrementSpriteResetCounter() {
        spriteResetCounter++;
        spriteResetCounterData.setValue(spriteResetCounter);
    }

    public final LiveData<StickerAnimeBean> getSticker() {
        return sticker;
    }

    public final void postSticker(StickerAnimeBean materialBean) {
        stickerData.setValue(materialBean);
    }

    public final void postWatermark(WatermarkBean watermarkBean) {
        watermarkData.setValue(watermarkBean);
    }

    public final LiveData<WatermarkBean> getWatermark() {
        return watermark;
    }

    /**
     * Same mirror-and-post pattern as incrementSpriteResetCounter, using layerCounter.
     */
    public final void incrementLayerCounter() {
        layerCounter++;
        layerCounterData.setValue(layerCounter);
    }

    public final LiveData<Integer> getBorderColorIndex() {
        return borderColorIndex;
    }

    /**
     * Any int is accepted and passed on unchanged, including negative values.
     */
    public final void postBorderColorIndex(int index) {
        borderColorIndexData.setValue(index);
    }

    public final LiveData<Integer> getBorderWidth() {
        return borderWidth;
    }

    /**
     * Replaces the starting width of 10; any int is accepted.
     */
    public final void postBorderWidth(int width) {
        borderWidthData.setValue(width);
    }

    public final LiveData<Integer> getStickerAnimRequest() {
        return stickerAnimRequest;
    }

    public final void incrementStickerAnimRequest() {
        // Reads the current count from the LiveData itself rather than a mirror field; starting
        // from 0, one call posts 1.
        Integer nullable = stickerAnimRequestData.getValue();
        if (nullable != null) {
            int count = nullable;
            count++;
            stickerAnimRequestData.setValue(count);
        }
    }

    public final LiveData<Boolean> getSinglePicMode() {
        return singlePicMode;
    }

    public final void postSinglePicMode(boolean active) {
        singlePicModeData.setValue(active);
    }

    public final LiveData<Integer> getStickerDeleted() {
        return stickerDeleted;
    }

    /**
     * Like incrementStickerAnimRequest, this starts at 0 and has no setter, so each call raises the
     * count by exactly one.
     */
    public final void incrementStickerDeleted() {
        Integer nullable = stickerDeletedData.getValue();
        if (nullable != null) {
            int count = nullable;
            count++;
            stickerDeletedData.setValue(count);
        }
    }

    public final LiveData<List<Uri>> getPickedUris() {
        return pickedUris;
    }

    /**
     * The list is stored by reference, and addPickedUri and removePickedUri later change it in
     * place, so it must be mutable and the caller's own reference sees those changes.
     */
    public final void postPickedUris(List<Uri> uriList) {
        pickedUrisData.setValue(uriList);
    }

    // 默认处理过程中，累加；插入时按index添加
    public static void addPickedUri$default(EditorViewModel viewModel, Uri uri, int index, int i, Object obj) {
        // Bit 2 of the mask means the caller left out index; it then becomes -1, which
        // addPickedUri treats as append. For example i = 2 with index 5 appends, while i = 0
        // inserts at 5. The last argument is ignored.
        if ((i & 2) != 0) {
            index = -1;
        }
        viewModel.addPickedUri(uri, index);
    }

    public final void addPickedUri(Uri uri, int index) {
        // Nothing happens until postPickedUris has set a list, since this LiveData starts with no
        // value.
        List<Uri> list = pickedUrisData.getValue();
        if (list != null) {
            // Any negative index appends; otherwise the URI is inserted and later items shift
            // right, e.g. [a, b] with index 1 gives [a, c, b]. An index above the size throws
            // IndexOutOfBoundsException.
            if (index < 0) {
                list.add(uri);
            } else {
                list.add(index, uri);
            }
            // The same list instance is set again, which still counts as a new value and notifies
            // observers.
            pickedUrisData.setValue(list);
        }
    }

    public final void removePickedUri(Uri uri) {
        List<Uri> list = pickedUrisData.getValue();
        if (list != null) {
            // Removes only the first equal URI, so a duplicate stays; if the URI is absent the
            // list is unchanged but observers are still notified below.
            list.remove(uri);
            pickedUrisData.setValue(list);
        }
    }

    public final LiveData<Integer> getPanelClosedCount() {
        return panelClosedCount;
    }

    /**
     * Same mirror-and-post pattern as the other counters, giving observers a fresh value per call.
     */
    public final void incrementPanelClosed() {
        panelClosedCounter++;
        panelClosedCounterData.setValue(panelClosedCounter);
    }

    public final LiveData<Integer> getTextRefreshCount() {
        return textRefreshCount;
    }

    /**
     * Each call posts a value one higher, so observers can refresh text even when nothing else
     * changed.
     */
    public final void incrementTextRefresh() {
        textRefreshCounter++;
        textRefreshCounterData.setValue(textRefreshCounter);
    }

    public final LiveData<Boolean> getVipUnlocked() {
        return vipUnlocked;
    }

    public final void postVipUnlocked(boolean unlocked) {
        vipUnlockedData.setValue(unlocked);
    }

    public final int getCropWidth() {
        return cropWidth;
    }

    public final void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public final int getCropHeight() {
        return cropHeight;
    }

    public final void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public final void incrementItemCounter() {
        itemCounter++;
        itemCounterData.setValue(itemCounter);
    }

    public final String getMusicPath() {
        return musicPath;
    }

    public final void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public final LiveData<Pair<Integer, Integer>> getScale() {
        return scale;
    }

    /**
     * The pair is posted as given, so observers receive this same Pair object, and a null pair is
     * passed on too.
     */
    public final void postScale(Pair<Integer, Integer> scale) {
        scaleData.setValue(scale);
    }
}
