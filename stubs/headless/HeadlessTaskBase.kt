// Stand-in for React Native's HeadlessJsTaskService. No JS engine runs here: a started task is
// recorded with its extras, and the service stops once it has handed the task on.
package headless

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HeadlessTaskBase : Service() {
  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    intent?.let { startedTasks += it }
    stopSelf(startId)
    return START_NOT_STICKY
  }

  companion object {
    /** The task intents handed to JS so far. */
    @JvmField val startedTasks = mutableListOf<Intent>()
  }
}
