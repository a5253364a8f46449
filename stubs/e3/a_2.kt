// AndroidX ContextCompat/DrawableCompat outlines under the short name the tree uses.
package e3

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable

object a_2 {
  /** ContextCompat.startForegroundService */
  @JvmStatic fun s(context: Context, intent: Intent) {
    // Always calls Context.startForegroundService, unlike AndroidX ContextCompat, which calls
    // startService below API 26.
    context.startForegroundService(intent)
  }

  /** Fits an adaptive icon to the 192 px square the caller draws it into. */
  @JvmStatic fun q(drawable: AdaptiveIconDrawable) {
    drawable.setBounds(0, 0, 192, 192)
  }
}
