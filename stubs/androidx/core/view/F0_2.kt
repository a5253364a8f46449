// Stand-in for AndroidX's WindowInsetsControllerCompat under the short name the tree uses:
// `a.w` sets light status bars.
package androidx.core.view

import android.view.WindowInsetsController

class F0_2(controller: WindowInsetsController) {
  @JvmField val a = Impl(controller)

  class Impl(private val controller: WindowInsetsController) {
    fun w(light: Boolean) {
      val flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
      // Needs API 30, while AndroidX's compat class also handles older levels.
      controller.setSystemBarsAppearance(if (light) flag else 0, flag)
    }
  }
}
