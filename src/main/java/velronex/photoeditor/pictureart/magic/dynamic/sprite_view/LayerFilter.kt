/*
 * Predicate that is true only for LayerView instances; null yields false.
 */
package velronex.photoeditor.pictureart.magic.dynamic.sprite_view

internal object LayerFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return p1 is LayerView
    }
}
