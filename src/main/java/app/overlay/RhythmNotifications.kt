/*
 * Creates the default-importance channel that rhythm nudges are posted on, on Android 8.0 and
 * later.
 */
package app.overlay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/** The `dodo_rhythm` channel the usage-rhythm nudges are posted on. */
object RhythmNotifications {
  @JvmStatic
  fun ensureChannel(context: Context) {
    // Notification channels exist only from API 26, so older versions post notifications without
    // one.
    if (Build.VERSION.SDK_INT < 26) return
    context.getSystemService(NotificationManager::class.java)
      .createNotificationChannel(NotificationChannel("dodo_rhythm", "朵朵节奏提醒", NotificationManager.IMPORTANCE_DEFAULT))
  }
}
