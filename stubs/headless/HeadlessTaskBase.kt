// Stand-in for React Native's HeadlessJsTaskService. No JS engine runs here: the service stops once
// it has taken the task.
package headless

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HeadlessTaskBase : Service() {
  override fun onBind(intent: Intent?): IBinder? = null

  /**
   * The intent is never read and no task is started: stopSelf runs at once and START_NOT_STICKY is
   * always returned, whereas React Native's HeadlessJsTaskService starts the task its
   * getTaskConfig gives for the intent and returns START_REDELIVER_INTENT, or START_NOT_STICKY
   * only when there is no config.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    stopSelf(startId)
    return START_NOT_STICKY
  }
}
