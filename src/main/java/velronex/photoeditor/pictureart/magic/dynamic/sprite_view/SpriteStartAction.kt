/*
 * Starts a SpriteItem's sprite after first telling its SpriteLayout to stop on intercept, as a
 * no-argument function.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal class SpriteStartAction(private val view: SpriteItem, private val layout: SpriteLayout) :
    () -> Unit {
    override fun invoke() {
        startSprite()
    }

    private fun startSprite() {
        layout.setStopOnIntercept(true)
        view.getSprite().start()
    }
}
