/*
 * Sets the given frame on a SpriteItem's sprite, then schedules that item to redraw on the next
 * animation frame.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal class SpriteFrameAction(private val view: SpriteItem) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        setSpriteFrame(p1)
    }

    fun setSpriteFrame(frame: Int) {
        view.getSprite().setFrame(frame)
        view.postInvalidateOnAnimation()
    }
}
