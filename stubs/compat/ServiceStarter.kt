// AndroidX ContextCompat.startForegroundService outline under the name the tree uses.
package compat

import android.content.Context
import android.content.Intent

object ServiceStarter {
  /**
   * Always calls Context.startForegroundService, unlike AndroidX ContextCompat, which calls
   * startService below API 26.
   */
  @JvmStatic fun startForegroundService(context: Context, intent: Intent) = context.startForegroundService(intent)

  @JvmStatic fun startForeground(context: Context, intent: Intent) = context.startForegroundService(intent)
}
