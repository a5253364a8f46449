package expo.modules.floatingoverlay

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.WindowManager
import app.overlay.OverlayContainer

/** The usage-rhythm service; `running` tells the overlay parts whether it is up. */
class DodoRhythmService : Service() {
  val mainHandler = Handler(Looper.getMainLooper())

  /** Which notice is shown; a late auto-dismiss of an older one does nothing. */
  var overlayGeneration = 0L
  private var dismissTask: Runnable? = null

  override fun onCreate() {
    super.onCreate()
    running = true
  }

  override fun onDestroy() {
    running = false
    hideOverlay()
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? = null

  /** The nudge shown over other apps, if any. */
  var overlayView: View? = null

  fun hideOverlay() {
    dismissTask?.let(mainHandler::removeCallbacks)
    overlayView?.takeIf { it.isAttachedToWindow }?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
    overlayView = null
  }

  companion object {
    @JvmField var running = false

    private const val AUTO_DISMISS_MS = 12_000L

    /**
     * While the user holds or reads the notice (`hold`), it stays; otherwise it goes away after a
     * while, if it is still the notice of that generation.
     */
    @JvmStatic
    fun scheduleAutoDismiss(service: DodoRhythmService, container: OverlayContainer, generation: Long, hold: Boolean) {
      service.dismissTask?.let(service.mainHandler::removeCallbacks)
      if (hold) return
      service.dismissTask = Runnable {
        if (service.overlayView === container && service.overlayGeneration == generation) service.hideOverlay()
      }.also { service.mainHandler.postDelayed(it, AUTO_DISMISS_MS) }
    }
  }
}
