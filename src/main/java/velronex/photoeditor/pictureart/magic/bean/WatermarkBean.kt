/*
 * Bundles four Int ids into one value with data-class equality and copy().
 */
package velronex.photoeditor.pictureart.magic.bean

data class WatermarkBean(
    val resMenuId: Int,
    val resMenuBlackId: Int,
    val resShowWhiteId: Int,
    val resShowBlackId: Int,
)
