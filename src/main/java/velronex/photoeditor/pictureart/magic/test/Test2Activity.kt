/*
 * Shows a test screen that waits one second, builds a bitmap on the Default dispatcher, and puts
 * it into an ImageView. The progress bar is hidden once the load attempt finishes, whether it
 * succeeded or threw.
 */
package velronex.photoeditor.pictureart.magic.test

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import velronex.photoeditor.pictureart.magic.LayoutIds
import velronex.photoeditor.pictureart.magic.ViewIds
import midatix.github.com.base_libs.activity.ads.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Test2Activity : HomeActivity(){

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutIds.activityTest2)
    val iv = findViewById<ImageView>(ViewIds.imageView)!!
    val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)!!
    // lifecycleScope launches on the main dispatcher, so the view updates after the suspending
    // call run on the UI thread.
    lifecycleScope.launch {
      //delay一下，让main thread渲染进度条
      delay(1000)
      try {
        try {
          // Only the bitmap building leaves the main thread; setImageBitmap runs back on it.
          iv.setImageBitmap(getBitmap(resources, Dispatchers.Default))
        } catch (e: Exception) {
          e.printStackTrace()
        }
      } finally {
        // Being in finally, this hides the progress bar even when loading threw.
        progressBar.visibility= View.GONE
      }
    }
  }

}
