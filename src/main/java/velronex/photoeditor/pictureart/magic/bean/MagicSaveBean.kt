/*
 * Groups the output file name, size, frame rate, a nullable music path and the GIF fields into one
 * value; being Serializable, it can pass through Java object serialization.
 */
package velronex.photoeditor.pictureart.magic.bean

import java.io.Serializable

data class MagicSaveBean(
    val outFileName: String,
    val outWidth: Int,
    val outHeight: Int,
    val outFPS: Int,
    val musicPath: String?,
    val isGif: Boolean,
    val gifDx: Float,
    val gifDy: Float,
    val gifScale: Float,
    val gifTime: Int,
) : Serializable
