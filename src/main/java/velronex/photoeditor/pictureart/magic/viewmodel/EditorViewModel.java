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
    private final List<BottomBean> bottomBeans;
    private final List<AnimationBean> animationBeans;
    private final List<StickerAnimeBean> stickerBeans;
    private final List<WatermarkBean> watermarkBeans;

    // 缩放数据
    private final MutableLiveData<Pair<Integer, Integer>> scaleData;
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
    private int frameCounter;

    // strokeWidth 画笔宽度
    private int strokeWidth;
    private final MutableLiveData<AnimationBean> animationData;
    private final LiveData<AnimationBean> animation;
    private AnimationPreset animationType;
    private int watermarkCounter;

    private final MutableLiveData<Integer> watermarkCounterData;
    private final LiveData<Integer> watermarkCount;
    private final MutableLiveData<StickerAnimeBean> stickerData;
    private final LiveData<StickerAnimeBean> sticker;
    private final MutableLiveData<WatermarkBean> watermarkData;
    private final LiveData<WatermarkBean> watermark;
    private final MutableLiveData<Integer> layerCounterData;

    private final MutableLiveData<Integer> progressValue;
    private final LiveData<Integer> progress;
    private final MutableLiveData<Integer> borderWidthData;
    private final LiveData<Integer> borderWidth;
    private final MutableLiveData<Integer> borderColorIndexData;
    private final LiveData<Integer> borderColorIndex;
    private int layerCounter;

    private final MutableLiveData<Boolean> enabledData;
    private final LiveData<Boolean> enabled;
    private final MutableLiveData<List<Uri>> pickedUrisData;
    private final LiveData<List<Uri>> pickedUris;
    private final MutableLiveData<Integer> frameCounterData;
    private final LiveData<Integer> frameCount;
    private int stickerCounter;
    private final MutableLiveData<Integer> stickerCounterData;
    private final LiveData<Integer> stickerCount;
    private final MutableLiveData<Boolean> vipUnlockedData;
    private final LiveData<Boolean> vipUnlocked;
    private int cropWidth;
    private int cropHeight;
    private final MutableLiveData<Integer> itemCounterData;
    private int itemCounter;
    private final MutableLiveData<Integer> indexData;
    private final LiveData<Integer> index;
    private String musicPath;

    /**
     * The repository lists are read once here. The getters return those same list objects, so any
     * change made through them is seen by every caller.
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
        mode = 1;
        strokeWidth = 3;
        animationData = new MutableLiveData<>();
        animation = animationData;
        animationType = AnimationPreset.BREATHER;
        watermarkCounter = 0;
        watermarkCounterData = new MutableLiveData<>(watermarkCounter);
        watermarkCount = watermarkCounterData;
        stickerData = new MutableLiveData<>();
        sticker = stickerData;
        watermarkData = new MutableLiveData<>();
        watermark = watermarkData;
        layerCounter = 0;
        layerCounterData = new MutableLiveData<>(layerCounter);

        progressValue = new MutableLiveData<>(0);
        progress = progressValue;
        // The border width starts at 10 and the border colour index at 0.
        borderWidthData = new MutableLiveData<>(10);
        borderWidth = borderWidthData;
        borderColorIndexData = new MutableLiveData<>(0);
        borderColorIndex = borderColorIndexData;

        // This starts with no value, so observers of enabled, bitmap, preview, animation, sticker,
        // watermark and scale get no callback until the first post.
        enabledData = new MutableLiveData<>();
        enabled = enabledData;
        // This has no initial value, so addPickedUri and removePickedUri are no-ops until
        // postPickedUris is called.
        pickedUrisData = new MutableLiveData<>();
        pickedUris = pickedUrisData;
        frameCounter = 0;
        frameCounterData = new MutableLiveData<>(frameCounter);
        frameCount = frameCounterData;
        stickerCounter = 0;
        stickerCounterData = new MutableLiveData<>(stickerCounter);
        stickerCount = stickerCounterData;
        vipUnlockedData = new MutableLiveData<>(false);
        vipUnlocked = vipUnlockedData;
        itemCounter = 0;
        itemCounterData = new MutableLiveData<>(itemCounter);
        indexData = new MutableLiveData<>(0);
        index = indexData;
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
     * Every post method here calls setValue, which LiveData only allows on the main thread, and it
     * notifies observers before returning.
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

    public final LiveData<Integer> getWatermarkCount() {
        return watermarkCount;
    }

    /**
     * The int field holds the count and the LiveData copies it after each step. Counters only go
     * up and are never reset while this ViewModel lives.
     */
    public final void incrementWatermarkCounter() {
        watermarkCounter++;
        watermarkCounterData.setValue(watermarkCounter);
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

    public final void incrementLayerCounter() {
        layerCounter++;
        layerCounterData.setValue(layerCounter);
    }

    public final LiveData<Integer> getBorderColorIndex() {
        return borderColorIndex;
    }

    public final void postBorderColorIndex(int index) {
        borderColorIndexData.setValue(index);
    }

    public final LiveData<Integer> getBorderWidth() {
        return borderWidth;
    }

    public final void postBorderWidth(int width) {
        borderWidthData.setValue(width);
    }

    public final LiveData<Integer> getProgress() {
        return progress;
    }

    public final void incrementProgress() {
        // This reads the current LiveData value rather than a field. It starts at 0, and it is
        // skipped only if the value is null.
        Integer nullable = progressValue.getValue();
        if (nullable != null) {
            int progress = nullable;
            progress++;
            progressValue.setValue(progress);
        }
    }

    public final LiveData<Boolean> getEnabled() {
        return enabled;
    }

    public final void postEnabled(boolean isEnabled) {
        enabledData.setValue(isEnabled);
    }

    public final LiveData<Integer> getIndex() {
        return index;
    }

    /**
     * Like incrementProgress, this starts at 0 and has no setter, so each call raises the index by
     * exactly one.
     */
    public final void incrementIndex() {
        Integer nullable = indexData.getValue();
        if (nullable != null) {
            int index = nullable;
            index++;
            indexData.setValue(index);
        }
    }

    public final LiveData<List<Uri>> getPickedUris() {
        return pickedUris;
    }

    /**
     * The list is kept by reference, and later add and remove calls change this same object, so
     * the caller's list changes too.
     */
    public final void postPickedUris(List<Uri> uriList) {
        pickedUrisData.setValue(uriList);
    }

    // 默认处理过程中，累加；插入时按index添加
    public static void addPickedUri$default(EditorViewModel viewModel, Uri uri, int index, int i, Object obj) {
        // When bit 2 of i is set, the index passed in is ignored and -1 is used, so the uri is
        // appended to the end of the list.
        if ((i & 2) != 0) {
            index = -1;
        }
        viewModel.addPickedUri(uri, index);
    }

    /**
     * Appends when index is negative, otherwise inserts at index, which must be between 0 and the
     * list size or List.add throws. The stored list is changed in place and the same reference is
     * set again so observers are told. This does nothing until postPickedUris has given the data a
     * list, and that list must support add.
     */
    public final void addPickedUri(Uri uri, int index) {
        List<Uri> list = pickedUrisData.getValue();
        if (list != null) {
            if (index < 0) {
                list.add(uri);
            } else {
                list.add(index, uri);
            }
            pickedUrisData.setValue(list);
        }
    }

    /**
     * Removes only the first equal uri. Observers are notified even when nothing matched. This
     * does nothing while no list has been posted.
     */
    public final void removePickedUri(Uri uri) {
        List<Uri> list = pickedUrisData.getValue();
        if (list != null) {
            list.remove(uri);
            pickedUrisData.setValue(list);
        }
    }

    public final LiveData<Integer> getFrameCount() {
        return frameCount;
    }

    public final void incrementFrameCounter() {
        frameCounter++;
        frameCounterData.setValue(frameCounter);
    }

    public final LiveData<Integer> getStickerCount() {
        return stickerCount;
    }

    public final void incrementStickerCounter() {
        stickerCounter++;
        stickerCounterData.setValue(stickerCounter);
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

    public final void postScale(Pair<Integer, Integer> scale) {
        scaleData.setValue(scale);
    }
}
