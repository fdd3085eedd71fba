/*
 * Immutable pair of an image resource id and a text resource id, compared by value.
 */
package velronex.photoeditor.pictureart.magic.bean

data class BottomBean(val imgResId: Int, val textResId: Int)
