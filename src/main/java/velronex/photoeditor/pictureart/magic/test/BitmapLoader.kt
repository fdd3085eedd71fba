/*
 * Builds a 1000x1500 ARGB bitmap on the given dispatcher, draws a decoded drawable resource at its
 * top-left corner, and then strokes a rectangle over it with a fully transparent paint. The
 * resource is drawn at its own decoded size, so anything beyond 1000x1500 is clipped.
 */
package velronex.photoeditor.pictureart.magic.test

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import velronex.photoeditor.pictureart.magic.DrawableIds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun getBitmap(resources: Resources, context: CoroutineDispatcher): Bitmap {
  // The decoding and drawing run on the dispatcher the caller passes in, and the caller is
  // suspended until the bitmap is returned.
  return withContext(context) {
    val textPaint = Paint()
    textPaint.isAntiAlias = true
    textPaint.isFilterBitmap = true

    val paint2 = Paint().apply {
      isAntiAlias = true
      style = Paint.Style.STROKE
      color = Color.WHITE
      strokeWidth = 64f
      alpha = 0//透明
    }

    val bitmap = Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap).apply {
      drawBitmap(BitmapFactory.decodeResource(resources, DrawableIds.testImage), 0f, 0f, textPaint)
    }

    canvas.drawRect(200f, 200f, 600f, 800f, paint2)
    bitmap
  }
}
