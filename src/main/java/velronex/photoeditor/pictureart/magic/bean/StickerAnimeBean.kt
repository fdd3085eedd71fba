/*
 * Immutable value linking a path, an Int name and a TransitionType, with a pro flag that defaults
 * to false.
 */
package velronex.photoeditor.pictureart.magic.bean

import velronex.photoeditor.pictureart.magic.animation.TransitionType

data class StickerAnimeBean(
    val lot_path: String,
    val name: Int,
    val stickerAnimeType: TransitionType,
    val isPro: Boolean = false
)
