/*
 * Type check answering true for any SpriteItem, false otherwise, including null.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal object SpriteItemValueFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return p1 is SpriteItem
    }
}
