package expo.modules.floatingoverlay

import android.app.Service
import android.content.Intent
import android.os.IBinder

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

  companion object {
    @JvmField var running = false
  }
}
