/*
 * Stops a SpriteItem's sprite while leaving every layout's stop-on-intercept setting unchanged.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal class SpriteStopOnlyAction(private val view: SpriteItem) : () -> Unit {
    override fun invoke() {
        stopSprite()
    }

    private fun stopSprite() {
        view.getSprite().stop()
    }
}
