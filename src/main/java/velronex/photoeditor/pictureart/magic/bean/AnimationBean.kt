/*
 * Immutable value that pairs a path string with an AnimationPreset, a name resource id and a pro
 * flag that defaults to false.
 */
package velronex.photoeditor.pictureart.magic.bean

import velronex.photoeditor.pictureart.magic.animation.AnimationPreset

data class AnimationBean(val lot_path: String, val animationType: AnimationPreset, val nameResId: Int, val isPro: Boolean = false)
