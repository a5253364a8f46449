package expo.modules.floatingoverlay

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.View
import android.view.WindowManager

/** The usage-rhythm service; `running` tells the overlay parts whether it is up. */
class DodoRhythmService : Service() {
  override fun onCreate() {
    super.onCreate()
    running = true
  }

  override fun onDestroy() {
    running = false
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? = null

  /** The nudge shown over other apps, if any. */
  var overlayView: View? = null

  fun hideOverlay() {
    overlayView?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
    overlayView = null
  }

  companion object {
    @JvmField var running = false
  }
}
