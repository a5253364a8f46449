// Stand-in for AndroidX's WindowInsetsCompat over the platform's WindowInsets.
package androidx.core.view

import android.view.WindowInsets
import androidx.core.graphics.Insets

class WindowInsetsCompat(private val insets: WindowInsets) {
  fun getInsets(typeMask: Int): Insets = insets.getInsets(typeMask).let { Insets(it.left, it.top, it.right, it.bottom) }

  object Type {
    @JvmStatic fun statusBars(): Int = WindowInsets.Type.statusBars()

    @JvmStatic fun displayCutout(): Int = WindowInsets.Type.displayCutout()
  }
}
