/*
 * Stops a SpriteItem's sprite, then clears stop-on-intercept on its SpriteLayout, undoing
 * SpriteStartAction's two steps in reverse order.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal class SpriteStopAction(private val view: SpriteItem, private val layout: SpriteLayout) :
    () -> Unit {
    override fun invoke() {
        stopSprite()
    }

    private fun stopSprite() {
        view.getSprite().stop()
        layout.setStopOnIntercept(false)
    }
}
