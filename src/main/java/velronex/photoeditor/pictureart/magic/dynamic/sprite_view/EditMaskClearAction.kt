/*
 * Turns off edit-mask drawing on the MaskView it receives, usable as a one-argument function.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal object EditMaskClearAction : (MaskView) -> Unit {
    override fun invoke(p1: MaskView) {
        clearEditMask(p1)
    }

    private fun clearEditMask(view: MaskView) {
        view.setDrawEditMask(false)
    }
}
