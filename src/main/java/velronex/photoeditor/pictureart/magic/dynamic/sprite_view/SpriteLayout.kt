/*
 * Arranges an image editor's canvas as a stack of child views over a shared list of Renderer
 * objects: one background, the picked images, text and sticker layers, an optional watermark, and
 * a control view on top. setSprites builds the stack from the list it is given. The add methods
 * insert new layers below the watermark. Each layer's view calls back into applyMatrix and
 * bringToTop when the user moves or raises it. Selection is tracked by integer indexes that each
 * layer view gets from a counter, held in companion fields shared by every instance. The same list
 * drives animation through AnimationController and export, where each renderer draws itself in
 * list order onto a new bitmap, and showRect, set by setShowRectRatio or animateToSize, sizes,
 * places, clips and crops everything.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import velronex.photoeditor.pictureart.magic.DrawableIds
import velronex.photoeditor.pictureart.magic.bean.WatermarkBean
import velronex.photoeditor.pictureart.magic.animation.AnimationController
import velronex.photoeditor.pictureart.magic.animation.AnimationPreset
import velronex.photoeditor.pictureart.magic.animation.TransitionType
import velronex.photoeditor.pictureart.magic.animation.PresetAnimationsKt.applyPreset
import velronex.photoeditor.pictureart.magic.animation.PresetAnimationsKt.applyPresetScaled
import velronex.photoeditor.pictureart.magic.animation.PresetAnimationsKt.applyTransition
import velronex.photoeditor.pictureart.magic.transform.BitmapLayer
import velronex.photoeditor.pictureart.magic.transform.BitmapRenderer
import velronex.photoeditor.pictureart.magic.transform.BitmapTransformer
import velronex.photoeditor.pictureart.magic.transform.ImageTransformer
import velronex.photoeditor.pictureart.magic.transform.Renderer
import velronex.photoeditor.pictureart.magic.transform.WatermarkLayer
import velronex.photoeditor.pictureart.magic.dynamic.sprite_view.SpriteControlView.SpriteType
import velronex.photoeditor.pictureart.magic.viewmodel.EditorViewModel
import mobi.alriro.common.utils.PositionManager
import mobi.alriro.common.widget.color.ColorPalette
import mobi.alriro.textsticker.newText.view.StrokeTextView
import org.greenrobot.eventbus.EventBus
import kotlin.math.sqrt

/**
 * Child views and the sprites list are kept in the same order. The background is at position 0,
 * then come the layer views, then the views counted by topViewCount. In the list, the renderers
 * counted by topSpriteCount come last. Each insertion uses size minus that count, so new layers
 * stay below them.
 */
class SpriteLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        // Indexes of the pressed, selected and topmost sprite views; -100 means none
        var pressedIndex = -100
        /**
         * These live in the companion, so all instances share one value; init and
         * onDetachedFromWindow reset all three to -100.
         */
        var selectedIndex = -100
        var topIndex = -100
            private set
    }

    /**
     * Renderers in draw order, bottom to top, supplied by the caller of setSprites and changed
     * here in place. While it is null, every list update is skipped.
     */
    private var sprites: MutableList<Renderer>? = null

    private var magicViewModel: EditorViewModel? = null

    /**
     * The transition given to newly added text layers. onEditText copies the edited text layer's
     * mode here, and resetStickerAnimation sets BREATHER back.
     */
    private var stickerAnimeType = TransitionType.BREATHER
    /**
     * One slot per photo, chosen in pickRandomPositionManager. It is only read by layoutSprite, so
     * it must be assigned before that runs.
     */
    private lateinit var positionManager: Array<PositionManager>
    /**
     * The visible area in this view's coordinates, centered by setShowRectRatio and animateToSize.
     * It is empty until one of them runs.
     */
    private val showRect = Rect()
    /**
     * Added last in setSprites, so it is the topmost child. ViewGroup offers touches from the top
     * child down, so this view is asked first.
     */
    private val maskView = SpriteControlView(context)
    /**
     * Starts at 0 and only grows, so an index is never reused and never equals -100.
     */
    private var spriteIndexCounter = 0
    /**
     * Set by setBitmapSpriteViewTouch. While true, onTouchEvent consumes every event that reaches
     * this view.
     */
    private var touchDisabled = false
    /**
     * True while animateToSize runs. During that time dispatchTouchEvent refuses all touches, and
     * a second animateToSize call returns at once.
     */
    private var touchBlocked = false
    // Number of sprites (the watermark) kept above all others in the sprite list
    private var topSpriteCount = 0
    /**
     * When set, a touch stops the running animation in onInterceptTouchEvent, and applyMatrix no
     * longer stops it.
     */
    private var stopOnIntercept = false
    // Number of child views kept above the sprite views (the mask view and the watermark)
    private var topViewCount = 1
    /**
     * Created only by setSprites, so calling setBgBitmap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bgSpriteView: BgSpriteView
    /**
     * Non-null from a setSprites call with showWatermark true until removeWaterSprite.
     */
    private var waterSpriteView: WaterSpriteView? = null

    /**
     * Callback from the layer views as they are manipulated. A non-null point array stops any
     * running animation before the points and layer type are handed to the mask view.
     * clearSelectionState passes null with NONE.
     */
    private fun applyMatrix(m: FloatArray?, type: SpriteType) {
        if (m != null && !stopOnIntercept) {
            cancelAnimation()
        }
        maskView.setPoints(m, type)
    }

    /**
     * Raises a view to just below the top views and its renderer to just below the top renderers,
     * keeping both orders in step. Example: children [bg, A, B, watermark, mask] with topViewCount
     * 2. Removing A leaves childCount 4, so A is added at 2, giving [bg, B, A, watermark, mask].
     */
    private fun bringToTop(view: IndexedSpriteView) {
        topIndex = view.myIndex
        removeView(view)
        addView(view, childCount - topViewCount)
        sprites?.remove(view.sprite)
        sprites?.add(sprites!!.size - topSpriteCount, view.sprite)
        // The photo order changed, so staggered presets are recomputed from the new child order.
        if (view is BitmapSpriteView) {
            applyBitmapAnimation()
        }
    }

    /**
     * Finds the view whose renderer is the highest one below the top renderers. If that renderer
     * is the background, no view matches and topIndex keeps its old value. The list must hold more
     * entries than topSpriteCount, or get throws.
     */
    private fun updateTopIndex() {
        val topSprite = sprites?.get(sprites!!.lastIndex - topSpriteCount) ?: return
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            if (v.sprite == topSprite) {
                topIndex = v.myIndex
                break
            }
        }
    }

    /**
     * Post-increment returns the current value and then advances, so the first layer gets 0.
     */
    private fun getSpriteIndex() = spriteIndexCounter++

    private fun copySelectedSticker() {
        // Duplicates the selected sticker only; text and photo views are not matched. prepare()
        // yields the renderer for the copy, which is moved 48 units right and down. The copy is
        // inserted below the top renderers and given a new view that reuses the original's draw
        // array and raise callback. That view becomes both top and selected.
        for (v in children.filterIsInstance<StickerSpriteView>()) {
            if (v.myIndex == selectedIndex) {
                val stickerTransformer = v.sprite.prepare() as BitmapTransformer
                stickerTransformer.translate(48f, 48f)
                sprites?.add(sprites!!.size - topSpriteCount, stickerTransformer)
                val newIndex = getSpriteIndex()
                val newSprite = StickerSpriteView(v.context, newIndex, stickerTransformer, v.drawArray, v.toTop)
                newSprite.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                topIndex = newSprite.myIndex
                selectedIndex = newSprite.myIndex
                addView(newSprite, childCount - topViewCount)
                newSprite.viewModel = v.viewModel
                break
            }
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap that the caller must recycle. Returns null before
     * layout, while width or height is 0.
     */
    private fun snapshotView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Presets whose start times are staggered per photo by applyAnimationToSprites rather than set
     * through applyPresetScaled.
     */
    private fun isAnimatedType(t: AnimationPreset) =
        t == AnimationPreset.PILE || t == AnimationPreset.FALL_IN ||
            t == AnimationPreset.SPIN_1 || t == AnimationPreset.SPIN_2

    private fun applyBitmapAnimation() {
        val type = getBitmapAnimationType()
        if (isAnimatedType(type)) {
            applyAnimationToSprites(type)
        }
    }

    /**
     * Walks photo views in child order, bottom to top, and gives each a start offset from its
     * position. Example: the third photo view (index 2) gets 2000 for PILE and 2300 for FALL_IN.
     * With SPIN the offset cycles every four, so index 5 gets 200. resetBaseline also stores the
     * result as the secondary plan that refreshSprites restores.
     */
    private fun applyAnimationToSprites(type: AnimationPreset, resetBaseline: Boolean = false) {
        children.filterIsInstance<BitmapSpriteView>().forEachIndexed { index, view ->
            val sprite = view.bitmapSprite
            when (type) {
                AnimationPreset.PILE -> applyPreset(sprite.getAnimationPlan(), type, index * 1000)
                AnimationPreset.FALL_IN -> applyPreset(sprite.getAnimationPlan(), type, index * 1150)
                AnimationPreset.SPIN_1, AnimationPreset.SPIN_2 -> applyPreset(sprite.getAnimationPlan(), type, (index % 4) * 200)
                else -> {}
            }
            if (resetBaseline) {
                sprite.setSecondaryPlan(sprite.getAnimationPlan().copy())
            }
        }
    }

    /**
     * Places photo i, counted in the list where 0 is the background, using slot i - 1 of
     * positionManager. The slot center lies in a 360-unit square mapped onto the shorter side of
     * showRect and centered along the longer side. factor makes the scaled bitmap's area equal the
     * slot size squared. Example: showRect 1080x1440 gives brf 3, so center (180,180) gives cx 540
     * and cy 540 + 180 = 720.
     */
    private fun layoutSprite(i: Int, sprite: ImageTransformer) {
        val w = showRect.width()
        val h = showRect.height()
        val bw = sprite.getBitmap().width
        val bh = sprite.getBitmap().height
        val position = positionManager[i - 1]
        val factor = sqrt((position.getSize() * position.getSize() / (bw * bh)).toDouble()).toFloat()
        val angle = position.getRotation()
        val brf = Math.min(w, h) / 360f
        val cx = position.getCenter().x * brf + (w - Math.min(w, h)) / 2f
        val cy = position.getCenter().y * brf + (h - Math.min(w, h)) / 2f
        // Moves the bitmap's top-left so its center lands on (cx, cy), then adds showRect's margin
        // inside the view, turning showRect coordinates into view coordinates.
        val offX = cx - factor * (bw / 2f) + (measuredWidth - w) / 2f
        val offY = cy - factor * (bh / 2f) + (measuredHeight - h) / 2f
        sprite.applyTransform(factor, angle, offX, offY)
    }

    /**
     * Adds a picked image as a new photo layer below the top renderers, then selects it and makes
     * it top.
     */
    fun addBitmapSprite(picked: Bitmap, uri: Uri) {
        val imageTransformer = ImageTransformer(picked, uri)
        // Scales so the shorter bitmap side spans half the shorter side of showRect, then centers
        // the result in the view. Example: showRect 1080x1440 and a 2000x1500 image give sc = 540
        // / 1500 = 0.36, a 720x540 result.
        val sc = Math.min(showRect.width().toFloat(), showRect.height().toFloat()) * 0.5f / Math.min(picked.width.toFloat(), picked.height.toFloat())
        imageTransformer.applyTransform(sc, 0f, (measuredWidth - picked.width * sc) / 2f, (measuredHeight - picked.height * sc) / 2f)
        imageTransformer.setSize(showRect.width(), showRect.height())
        sprites?.add(sprites!!.size - topSpriteCount, imageTransformer)
        val newIndex = getSpriteIndex()
        val bitmapSpriteView = BitmapSpriteView(context, newIndex, imageTransformer, { m -> applyMatrix(m, SpriteType.BITMAP) }, { view -> bringToTop(view) })
        bitmapSpriteView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        topIndex = newIndex
        selectedIndex = newIndex
        // The view model's current border width and color are applied. A color index outside the
        // palette is ignored.
        magicViewModel?.borderWidth?.value?.let { imageTransformer.setShadowSize(it) }
        magicViewModel?.borderColorIndex?.value?.let { bId ->
            if (bId >= 0 && bId < ColorPalette.colors.size) {
                imageTransformer.setFillColor(ColorPalette.colors[bId])
            }
        }
        addView(bitmapSpriteView, childCount - topViewCount)
        bitmapSpriteView.viewModel = magicViewModel
        magicViewModel?.addPickedUri(uri, -1)
        // The new photo's index among the photos (it is the last one), as setSprites and
        // setBitmapSpriteAnimation stagger them.
        val spriteIndex = (sprites?.filterIsInstance<ImageTransformer>()?.size ?: 1) - 1
        // Sets the new photo's plan from the current preset; for a staggered preset,
        // applyBitmapAnimation then recomputes all photos. The copy becomes the baseline that
        // refreshSprites restores.
        applyPresetScaled(imageTransformer.getAnimationPlan(), getBitmapAnimationType(), spriteIndex)
        applyBitmapAnimation()
        imageTransformer.setSecondaryPlan(imageTransformer.getAnimationPlan().copy())
    }

    /**
     * Adds text rendered to a bitmap as a new layer, placed where the text view shows it. It
     * becomes top, but selection is left unchanged.
     */
    fun addTextSprite(textBitmap: Bitmap, textView: StrokeTextView) {
        val textLayer = BitmapLayer(textBitmap)
        val bgW = magicViewModel?.cropWidth ?: 0
        val bgH = magicViewModel?.cropHeight ?: 0
        // The text view's rect is offset by the margin between showRect and the crop size. The
        // view size is used instead when the crop size is 0 or no model is set.
        val centerX = ((if (bgW <= 0) measuredWidth else bgW) - showRect.width()) / 2f + textView.rect.centerX()
        val centerY = ((if (bgH <= 0) measuredHeight else bgH) - showRect.height()) / 2f + textView.rect.centerY()
        val dagScale = textView.scaleX / 0.8f
        // tx and ty put the scaled bitmap's center on (centerX, centerY).
        val tx = centerX - textBitmap.width * dagScale / 2
        val ty = centerY - textBitmap.height * dagScale / 2
        textLayer.setTransform(dagScale, textView.rotation, tx, ty)
        textLayer.setSize(showRect.width(), showRect.height())
        sprites?.add(sprites!!.size - topSpriteCount, textLayer)
        textLayer.setTextView(textView)
        val newIndex = getSpriteIndex()
        val textSpriteView = TextSpriteView(context, newIndex, textLayer, { m -> applyMatrix(m, SpriteType.TEXT_STICKER) }, { view -> bringToTop(view) })
        textSpriteView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        topIndex = newIndex
        addView(textSpriteView, childCount - topViewCount)
        textSpriteView.viewModel = magicViewModel
        // The in animation gets the current transition. Its copy is kept as the out animation, the
        // baseline that refreshSprites restores.
        textLayer.setMode(stickerAnimeType)
        applyTransition(textLayer.getInAnimation(), stickerAnimeType)
        textLayer.setOutAnimation(textLayer.getInAnimation().copy())
    }

    /**
     * Adds a sticker at scale 1, centered in the view, with the BREATHER transition. It becomes
     * top, but selection is left unchanged.
     */
    fun addStickerSprite(stickerBitmap: Bitmap) {
        val stickerTransformer = BitmapTransformer(stickerBitmap)
        stickerTransformer.initTransform(1f, 0f, (measuredWidth - stickerBitmap.width) / 2f, (measuredHeight - stickerBitmap.height) / 2f)
        stickerTransformer.setSize(showRect.width(), showRect.height())
        sprites?.add(sprites!!.size - topSpriteCount, stickerTransformer)
        val newIndex = getSpriteIndex()
        val stickerSpriteView = StickerSpriteView(context, newIndex, stickerTransformer, { m -> applyMatrix(m, SpriteType.STICKER) }, { view -> bringToTop(view) })
        stickerSpriteView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        topIndex = newIndex
        addView(stickerSpriteView, childCount - topViewCount)
        stickerSpriteView.viewModel = magicViewModel
        stickerTransformer.setEditMode(TransitionType.BREATHER)
        applyTransition(stickerTransformer.getEnterAnimation(), TransitionType.BREATHER)
        stickerTransformer.setExitAnimation(stickerTransformer.getEnterAnimation().copy())
    }

    /**
     * Picks one of the layouts stored for photoCount photos, so photoCount must be at least 1.
     * setSprites only calls it for 1 to 15.
     */
    private fun pickRandomPositionManager(photoCount: Int) {
        PositionManager.initPositions()
        positionManager = PositionManager.layouts[photoCount - 1].random()
    }

    private fun deselect() = clearSelectionState()

    private fun onFrameEnd() {}

    /**
     * Resets the shared indexes, since an earlier instance may have left them set.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        selectedIndex = -100
        topIndex = selectedIndex
        pressedIndex = topIndex
    }

    /**
     * Weighs red, green and blue by 0.299, 0.587 and 0.114, the Rec. 601 luma weights, and calls
     * the color light when the result exceeds 0.5. Example: yellow (255,255,0) gives 0.886, light;
     * blue (0,0,255) gives 0.114, dark. Exactly 0.5 counts as dark.
     */
    fun isLightColor(color: Int): Boolean {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255
        return 1 - luminance < 0.5
    }

    /**
     * Samples the background one half watermark size in from the bottom-right corner and returns
     * true when it is light. It also returns true when there is no watermark or the background has
     * no size yet.
     */
    private fun isWatermarkAreaLight(): Boolean {
        val waterView = waterSpriteView ?: return true
        val colorBitmap = snapshotView(bgSpriteView)
        val color = colorBitmap?.getPixel(colorBitmap.width - waterView.waterSprite.getBitmap().width / 2, colorBitmap.height - waterView.waterSprite.getBitmap().height / 2)
        colorBitmap?.recycle()
        return if (color != null) isLightColor(color) else true
    }

    /**
     * Takes over the list and model, then builds the view stack. A null model or null URI list
     * stops right after storing both, and a count outside 1 to 15 adds nothing. showRect and the
     * measured size should be set first, because every size and position below is read from them.
     */
    fun setSprites(sprites: MutableList<Renderer>, magicViewModel: EditorViewModel?, showWatermark: Boolean) {
        this.sprites = sprites
        this.magicViewModel = magicViewModel
        val photoCount = magicViewModel?.pickedUris?.value?.size ?: return
        if (photoCount in 1..15) {
            pickRandomPositionManager(photoCount)
            // A 10x10 solid bitmap serves as the background. It is put at list index 0 and child
            // 0, so everything else draws over it. DENSITY_NONE keeps it from being scaled by
            // screen density.
            val bgBmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
            bgBmp.density = Bitmap.DENSITY_NONE
            Canvas(bgBmp).drawColor(Color.parseColor("#E4D8C0"))
            val bgRenderer = BitmapRenderer(bgBmp)
            sprites.add(0, bgRenderer)
            bgSpriteView = BgSpriteView(context, bgRenderer)
            addView(bgSpriteView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

            // Every renderer gets showRect's size, but only ImageTransformer entries get a view
            // and a slot. idx counts the background, hence idx - 1 for the preset stagger and
            // inside layoutSprite.
            sprites.forEachIndexed { idx, obj ->
                obj.setSize(showRect.width(), showRect.height())
                if (obj is ImageTransformer) {
                    val newIndex = getSpriteIndex()
                    val newSprite = BitmapSpriteView(context, newIndex, obj, { m -> applyMatrix(m, SpriteType.BITMAP) }, { view -> bringToTop(view) })
                    layoutSprite(idx, obj)
                    addView(newSprite, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                    // At this point the last list entry is the topmost photo, because the
                    // watermark is appended afterwards.
                    if (idx == sprites.size - 1) {
                        topIndex = newIndex
                    }
                    newSprite.viewModel = magicViewModel
                    applyPresetScaled(obj.getAnimationPlan(), AnimationPreset.BREATHER, idx - 1)
                    obj.setSecondaryPlan(obj.getAnimationPlan().copy())
                }
            }

            if (showWatermark) {
                // inScaled false and inDensity 0 keep the resource at its pixel size.
                val watermarkBmp = BitmapFactory.decodeResource(resources, DrawableIds.watermark, BitmapFactory.Options().apply {
                    inScaled = false
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                    inDensity = 0
                })
                val watermarkRenderer = WatermarkLayer(watermarkBmp)
                watermarkRenderer.setSize(showRect.width(), showRect.height())
                // Appended last so it draws over all photos. The counts grow so that later inserts
                // land below the watermark and its view.
                sprites.add(watermarkRenderer)
                val newWaterView = WaterSpriteView(getContext(), watermarkRenderer)
                waterSpriteView = newWaterView
                addView(newWaterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                topSpriteCount++
                topViewCount++
            }

            maskView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Every action here works on the layer whose index equals selectedIndex at the moment
            // of the click.
            maskView.setMaskListener(object : SpriteControlView.MaskListener {
                override fun onCopy() = copySelectedSticker()
                override fun onDelete() = deleteSelected()
                override fun onEdit() { magicViewModel?.postSinglePicMode(true) }
                // getMagicViewModel is read when the click happens, so a model set later through
                // setMagicViewModel is used. The request count opens the sticker animation panel.
                override fun onAnimate() { getMagicViewModel()?.incrementStickerAnimRequest() }
                override fun onEditText() {
                    // Each text view with the selected index posts an edit event, and the next
                    // added text takes its transition from that view.
                    for (v in children.filterIsInstance<TextSpriteView>()) {
                        if (v.myIndex == selectedIndex) {
                            stickerAnimeType = v.getTextSprite().getMode()
                            EventBus.getDefault().post(mapOf("type" to "edit_text_sticker"))
                        }
                    }
                }

                override fun onScale(scale: Float, angle: Float) {
                    for (v in children.filterIsInstance<IndexedSpriteView>()) {
                        if (v.myIndex == selectedIndex) {
                            v.scaleAndRotate(scale, angle)
                            break
                        }
                    }
                }
            })
            addView(maskView)
        }
    }

    /**
     * Fits the largest ratioW:ratioH rectangle in the measured view and centers it. Example: in a
     * 1080x1920 view, 3:4 gives 1920/1080 = 1.78 > 1.33, so height 1440 and showRect (0, 240,
     * 1080, 1680). It needs a measured view and does not resize existing renderers.
     */
    fun setShowRectRatio(ratioW: Int, ratioH: Int) {
        var viewW = measuredWidth.toFloat()
        var viewH = measuredHeight.toFloat()
        if (viewH / viewW > ratioH.toFloat() / ratioW.toFloat()) {
            viewH = viewW / ratioW.toFloat() * ratioH.toFloat()
        } else {
            viewW = viewH / ratioH.toFloat() * ratioW.toFloat()
        }
        val left = (measuredWidth - viewW) / 2f
        val top = (measuredHeight - viewH) / 2f
        showRect.set(left.toInt(), top.toInt(), (viewW + left).toInt(), (viewH + top).toInt())
    }

    /**
     * Only photo views are matched; text and stickers are not flipped.
     */
    fun flipSelectedVertical() {
        for (v in children.filterIsInstance<BitmapSpriteView>()) {
            if (selectedIndex == v.myIndex) {
                v.flipVertical()
                return
            }
        }
    }

    fun flipSelectedHorizontal() {
        for (v in children.filterIsInstance<BitmapSpriteView>()) {
            if (selectedIndex == v.myIndex) {
                v.flipHorizontal()
                return
            }
        }
    }

    /**
     * Removes the watermark renderer and view and lowers both counts, so inserts go to the ends
     * again. A second call does nothing.
     */
    fun removeWaterSprite() {
        val waterView = waterSpriteView
        if (waterView != null) {
            sprites?.remove(waterView.waterSprite)
            removeView(waterSpriteView)
            topSpriteCount--
            topViewCount--
            waterSpriteView = null
        }
    }

    fun setBgBitmap(bitmap: Bitmap) {
        bgSpriteView.setBgBitmap(bitmap)
    }

    /**
     * Reaches only the photo views present now, and also makes onTouchEvent consume every event.
     */
    fun setBitmapSpriteViewTouch(enabled: Boolean) {
        touchDisabled = !enabled
        for (v in children.filterIsInstance<BitmapSpriteView>()) {
            v.setDisableTouch(!enabled)
        }
    }

    /**
     * Sets the fill color on each photo view's renderer and redraws it; the view model is not
     * changed here.
     */
    fun setBorderColor(color: Int) {
        for (v in children.filterIsInstance<BitmapSpriteView>()) {
            v.bitmapSprite.setFillColor(color)
            v.invalidate()
        }
    }

    /**
     * The width goes through the list, while the redraw goes through the views.
     */
    fun setBorderWidth(width: Int) {
        sprites?.filterIsInstance<ImageTransformer>()?.forEach { bit -> bit.setShadowSize(width) }
        for (v in children.filterIsInstance<BitmapSpriteView>()) {
            v.invalidate()
        }
    }

    /**
     * This and the next three getters return null when nothing is selected, since no view has
     * index -100.
     */
    fun getSelectSticker() =
        children.filterIsInstance<StickerSpriteView>().find { v -> selectedIndex == v.myIndex }?.stickerSprite

    fun getSelectBitmapSpriteView() =
        children.filterIsInstance<BitmapSpriteView>().find { v -> selectedIndex == v.myIndex }

    fun getSelectTextSticker() =
        children.filterIsInstance<TextSpriteView>().find { v -> selectedIndex == v.myIndex }?.getTextSprite()

    fun getSelectTextView() =
        children.filterIsInstance<TextSpriteView>().find { v -> selectedIndex == v.myIndex }

    fun getWaterSpriteView() = waterSpriteView

    fun getMagicViewModel() = magicViewModel

    fun getSprites() = sprites

    fun setMagicViewModel(value: EditorViewModel?) {
        magicViewModel = value
    }

    /**
     * When the user is VIP, the type comes from animationBean. Otherwise it comes from
     * animationType. A null value falls back to BREATHER.
     */
    fun getBitmapAnimationType(): AnimationPreset = if (magicViewModel?.vipUnlocked?.value == true) {
        magicViewModel?.animation?.value?.animationType
    } else {
        magicViewModel?.animationType
    } ?: AnimationPreset.BREATHER

    /**
     * Applies a preset to all photos and saves it as the baseline. Staggered presets are spaced by
     * child order, others by order among the photos in the list.
     */
    fun setBitmapSpriteAnimation(type: AnimationPreset) {
        val bitmaps = sprites?.filterIsInstance<ImageTransformer>() ?: return
        if (isAnimatedType(type)) {
            applyAnimationToSprites(type, true)
        } else {
            bitmaps.forEachIndexed { index, bit ->
                applyPresetScaled(bit.getAnimationPlan(), type, index)
                bit.setSecondaryPlan(bit.getAnimationPlan().copy())
            }
        }
    }

    /**
     * Changes only the current plans, so the next refreshSprites returns to the last saved
     * baseline.
     */
    fun previewBitmapSpriteAnimation(type: AnimationPreset) {
        val bitmaps = sprites?.filterIsInstance<ImageTransformer>() ?: return
        if (isAnimatedType(type)) {
            applyAnimationToSprites(type)
        } else {
            bitmaps.forEachIndexed { index, bit ->
                applyPresetScaled(bit.getAnimationPlan(), type, index)
            }
        }
    }

    /**
     * Sets the selected sticker's or text's transition and saves a copy as its exit or out
     * animation, the baseline that refreshSprites restores. previewSelectStickerAnimeType skips
     * that copy.
     */
    fun setSelectStickerAnimeType(type: TransitionType) {
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            if (selectedIndex != v.myIndex) continue
            if (v is StickerSpriteView) {
                v.stickerSprite.setEditMode(type)
                applyTransition(v.stickerSprite.getEnterAnimation(), type)
                v.stickerSprite.setExitAnimation(v.stickerSprite.getEnterAnimation().copy())
                return
            } else if (v is TextSpriteView) {
                v.getTextSprite().setMode(type)
                applyTransition(v.getTextSprite().getInAnimation(), type)
                v.getTextSprite().setOutAnimation(v.getTextSprite().getInAnimation().copy())
                return
            }
        }
    }

    fun previewSelectStickerAnimeType(type: TransitionType) {
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            if (selectedIndex != v.myIndex) continue
            if (v is StickerSpriteView) {
                v.stickerSprite.setEditMode(type)
                applyTransition(v.stickerSprite.getEnterAnimation(), type)
                return
            }
            if (v is TextSpriteView) {
                v.getTextSprite().setMode(type)
                applyTransition(v.getTextSprite().getInAnimation(), type)
                break
            }
        }
    }

    /**
     * Plays only the selected text or sticker, with a length of 12000, and clears selection at the
     * start. v stays captured, so the later callbacks still reach it.
     */
    fun playSelectedStickerAnimation() {
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            if (selectedIndex == v.myIndex && (v is TextSpriteView || v is StickerSpriteView)) {
                AnimationController.playSticker(12000,
                    {
                        clearSelectionState()
                        v.sprite.enter()
                    },
                    {
                        onFrameEnd()
                        v.sprite.exit()
                    },
                    { time: Int -> v.sprite.setProgress(time) },
                    { v.postInvalidateOnAnimation() }
                )
                break
            }
        }
    }

    /**
     * Moves the selected photo to child 1 and list index 1, just above the background, then
     * refreshes top and the staggered presets. Selection is cleared first, but the found view is
     * still used.
     */
    fun sendSelectedBitmapToBack() {
        for (v in children.filterIsInstance<BitmapSpriteView>()) {
            if (selectedIndex != v.myIndex) continue
            clearSelectionState()
            removeView(v)
            addView(v, 1)
            sprites?.remove(v.sprite)
            sprites?.add(1, v.sprite)
            updateTopIndex()
            applyBitmapAnimation()
            break
        }
    }

    /**
     * Hides texts and stickers. A selection of any layer kind is cleared when its view is met.
     */
    fun hideStickersAndTexts() {
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            if (selectedIndex == v.myIndex) clearSelectionState()
            if (v is StickerSpriteView || v is TextSpriteView) {
                v.visibility = GONE
            }
        }
    }

    fun showStickersAndTexts() {
        for (v in children) {
            if (v is StickerSpriteView || v is TextSpriteView) {
                v.visibility = VISIBLE
            }
        }
    }

    /**
     * Uses the black watermark image over a light background and the white one over a dark
     * background. Nothing happens without a watermark view.
     */
    fun setWaterBean(water: WatermarkBean) {
        val waterView = waterSpriteView
        if (waterView != null) {
            val resId = if (isWatermarkAreaLight()) water.resShowBlackId else water.resShowWhiteId
            val bitmap = BitmapFactory.decodeResource(resources, resId, BitmapFactory.Options().apply {
                inScaled = false
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inDensity = 0
            })
            waterView.setBgBitmap(bitmap)
        }
    }

    /**
     * Removes the selected layer from the views and the list, keeping what undo needs. Both
     * positions are taken before removal, and each delete overwrites the last. Photos also lose
     * their URI in the model and restagger; texts and stickers raise the model's delete count.
     */
    fun deleteSelected() {
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            if (v.myIndex != selectedIndex) continue
            lastDeleted = Triple(v, indexOfChild(v), sprites?.indexOf(v.sprite) ?: -1)
            sprites?.remove(v.sprite)
            clearSelectionState()
            removeView(v)
            updateTopIndex()
            if (v is BitmapSpriteView) {
                magicViewModel?.removePickedUri(v.bitmapSprite.getUri())
                applyBitmapAnimation()
            } else if (v is StickerSpriteView || v is TextSpriteView) {
                magicViewModel?.incrementStickerDeleted()
            }
            break
        }
    }

    /** The last deleted sprite, for undo: its view, child position and list position. */
    private var lastDeleted: Triple<IndexedSpriteView, Int, Int>? = null

    /** Puts the last deleted sprite back where it was; nothing when none was deleted since. */
    fun undo() {
        // Positions are clamped so the view lands below the top views and the renderer below the
        // top renderers. Example: a view deleted from child 5, with childCount now 5 and
        // topViewCount 2, goes back at 3. A spriteIndex of -1 means the list was null at deletion,
        // so the list is left alone.
        val (v, childIndex, spriteIndex) = lastDeleted ?: return
        lastDeleted = null
        addView(v, Math.min(childIndex, childCount - topViewCount))
        if (spriteIndex >= 0) sprites?.add(Math.min(spriteIndex, sprites!!.size - topSpriteCount), v.sprite)
        updateTopIndex()
        if (v is BitmapSpriteView) {
            magicViewModel?.addPickedUri(v.bitmapSprite.getUri(), -1)
            applyBitmapAnimation()
        }
    }

    /** After a panel closes: texts and stickers shown and redrawn. */
    fun refreshTextSprites() {
        showStickersAndTexts()
        for (v in children) if (v is StickerSpriteView || v is TextSpriteView) v.invalidate()
    }

    /**
     * Clears the selection, the mask's points, single-picture mode and each view's state. It runs
     * before reordering and animation.
     */
    fun clearSelectionState() {
        selectedIndex = -100
        applyMatrix(null, SpriteType.NONE)
        magicViewModel?.postSinglePicMode(false)
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            v.setState(false)
        }
    }

    fun getShowRect() = showRect

    /**
     * Renders the list, not the views, into a showRect-sized RGB_565 bitmap with no alpha. The
     * translation equals showRect's top-left because both setters center showRect.
     */
    fun getNormalBitmap(): Bitmap? {
        if (measuredWidth == 0 || measuredHeight == 0) return null
        val bitmap = Bitmap.createBitmap(showRect.width(), showRect.height(), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.translate(-(measuredWidth - showRect.width()) / 2f, -(measuredHeight - showRect.height()) / 2f)
        sprites?.forEach { bit -> bit.draw(canvas) }
        return bitmap
    }

    /**
     * Draws the whole view at twice its measured size: the background drawable first, then the
     * list. The area outside showRect is included.
     */
    fun getHighResBitmap(): Bitmap? {
        if (measuredWidth == 0 || measuredHeight == 0) return null
        val bitmap = Bitmap.createBitmap(measuredWidth * 2, measuredHeight * 2, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.scale(2f, 2f)
        background.draw(canvas)
        sprites?.forEach { bit -> bit.draw(canvas) }
        return bitmap
    }

    /**
     * Scaling comes before the translation, so the translation stays in view units. Example: scale
     * 2 with a 1080x1440 showRect gives a 2160x2880 ARGB_8888 bitmap.
     */
    fun exportScaledBitmap(scale: Float): Bitmap? {
        if (measuredWidth == 0 || measuredHeight == 0) return null
        val bitmap = Bitmap.createBitmap((showRect.width() * scale).toInt(), (showRect.height() * scale).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(scale, scale)
        canvas.translate(-(measuredWidth - showRect.width()) / 2f, -(measuredHeight - showRect.height()) / 2f)
        sprites?.forEach { bit -> bit.draw(canvas) }
        return bitmap
    }

    fun resetStickerAnimation() {
        stickerAnimeType = TransitionType.BREATHER
    }

    /**
     * Restores each renderer's saved baseline: the secondary plan for photos, the exit animation
     * for stickers and the out animation for text. Other renderers are left as they are.
     */
    fun refreshSprites() {
        sprites?.forEach { bit ->
            when (bit) {
                is ImageTransformer -> bit.setAnimationPlan(bit.getSecondaryPlan().copy())
                is BitmapTransformer -> bit.setEnterAnimation(bit.getExitAnimation().copy())
                is BitmapLayer -> bit.setInAnimation(bit.getOutAnimation().copy())
                else -> {}
            }
        }
    }

    /**
     * Plays the photo animations only. The photo list is fixed when the call is made, so photos
     * added during playback are not animated, and only photo views are redrawn each frame.
     */
    fun animateResize(onStart: (() -> Unit)?, onEnd: (() -> Unit)?) {
        val list = sprites ?: return
        val imageList = list.filterIsInstance<ImageTransformer>()
        AnimationController.play(12000,
            {
                onStart?.invoke()
                deselect()
                imageList.forEach { sprite -> sprite.enter() }
            },
            {
                onEnd?.invoke()
                imageList.forEach { sprite -> sprite.exit() }
                onFrameEnd()
            },
            onFrame = { time ->
                imageList.forEach { sprite -> sprite.setProgress(time) }
                for (child in children.filterIsInstance<BitmapSpriteView>()) {
                    child.postInvalidateOnAnimation()
                }
            }
        )
    }

    /**
     * Animates showRect from its current bounds to a centered rect of the target ratio over
     * ValueAnimator's default duration, computing the target as setShowRectRatio does. Views
     * receive start and end sizes up front. Renderers get the end size only in onAnimationEnd,
     * which Android also calls after a cancel and which unblocks touches.
     */
    fun animateToSize(targetW: Int, targetH: Int) {
        if (touchBlocked) return
        touchBlocked = true
        clearSelectionState()
        var endW = measuredWidth.toFloat()
        var endH = measuredHeight.toFloat()
        if (endH / endW > targetH.toFloat() / targetW.toFloat()) {
            endH = endW / targetW.toFloat() * targetH.toFloat()
        } else {
            endW = endH / targetH.toFloat() * targetW.toFloat()
        }
        val startLeft = showRect.left
        val startTop = showRect.top
        val startRight = showRect.right
        val startBottom = showRect.bottom
        val startW = showRect.width()
        val startH = showRect.height()
        val endLeft = (measuredWidth - endW) / 2f
        val endTop = (measuredHeight - endH) / 2f
        val endRight = endLeft + endW
        val endBottom = endTop + endH
        val endIntW = endW.toInt()
        val endIntH = endH.toInt()
        for (v in children.filterIsInstance<IndexedSpriteView>()) {
            v.setLayoutBounds(startW, startH, endIntW, endIntH)
        }
        waterSpriteView?.setSpriteBounds(startW, startH, endIntW, endIntH)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // Each edge is interpolated separately; for example, at fraction 0.5 a top moving from 240
        // to 420 is at 330.
        animator.addUpdateListener { it2 ->
            val fraction = it2.animatedValue as Float
            showRect.set(
                (startLeft + (endLeft - startLeft) * fraction).toInt(),
                (startTop + (endTop - startTop) * fraction).toInt(),
                (startRight + (endRight - startRight) * fraction).toInt(),
                (startBottom + (endBottom - startBottom) * fraction).toInt()
            )
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                sprites?.forEach { bit -> bit.setSize(endIntW, endIntH) }
                waterSpriteView?.waterSprite?.setSize(endIntW, endIntH)
                touchBlocked = false
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    /**
     * Animates every renderer, background and watermark included. onProgress gets the fraction
     * played; for example, time 3000 gives 0.25.
     */
    fun animateProgress(onStart: () -> Unit, onEnd: () -> Unit, onProgress: (Float) -> Unit) {
        AnimationController.play(12000,
            {
                deselect()
                sprites?.forEach { bit -> bit.enter() }
                onStart()
            },
            {
                onFrameEnd()
                sprites?.forEach { bit -> bit.exit() }
                onEnd()
            },
            onFrame = { time ->
                sprites?.forEach { bit -> bit.setProgress(time) }
                onProgress(time / 12000f)
                for (child in children.filterIsInstance<SpriteView>()) {
                    child.postInvalidateOnAnimation()
                }
            }
        )
    }

    /**
     * applyMatrix calls this when a layer is moved.
     */
    fun cancelAnimation() = AnimationController.stop()

    /**
     * Without this reset, the shared indexes would outlive this view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        selectedIndex = -100
        topIndex = -100
        pressedIndex = -100
    }

    /**
     * Fills only showRect with the canvas color, and only once setSprites has run.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (sprites != null) {
            canvas.clipRect(showRect)
            canvas.drawColor(Color.parseColor("#FFEACE"))
        }
    }

    /**
     * Reached when no child consumed the event. A tap on empty space while something is selected
     * clears the selection and consumes the event.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (touchDisabled) return true
        if (selectedIndex != -100) {
            clearSelectionState()
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (stopOnIntercept) AnimationController.stop()
        // pressedIndex is cleared when a gesture ends; whether to intercept is left to the default
        // behavior.
        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            pressedIndex = -100
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * During animateToSize every event is refused. A down outside showRect clears selection and
     * returns false, so the rest of that gesture is not delivered here. Exceptions from children
     * are caught and reported as not handled.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            if (touchBlocked) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (event.x < showRect.left || event.x > showRect.right || event.y < showRect.top || event.y > showRect.bottom) {
                        clearSelectionState()
                        return false
                    }
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    pressedIndex = -100
                }
            }
        }
        return try {
            super.dispatchTouchEvent(event)
        } catch (_: Exception) {
            false
        }
    }
}
