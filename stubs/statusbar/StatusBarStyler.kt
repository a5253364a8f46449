// Stand-in for expo-status-bar's styler: the window's insets controller, if it has one.
package statusbar

import android.app.Activity
import androidx.core.view.F0_2

class StatusBarStyler(private val activity: Activity) {
  fun getInsetsController(): F0_2? = activity.window?.insetsController?.let { F0_2(it) }
}
