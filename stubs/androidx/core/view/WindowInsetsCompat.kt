// Stand-in for AndroidX's WindowInsetsCompat over the platform's WindowInsets.
package androidx.core.view

import android.view.WindowInsets
import androidx.core.graphics.Insets

/**
 * Needs API 30 throughout, while AndroidX's WindowInsetsCompat also serves older levels.
 */
class WindowInsetsCompat(private val insets: WindowInsets) {
  fun getInsets(typeMask: Int): Insets = insets.getInsets(typeMask).let { Insets(it.left, it.top, it.right, it.bottom) }

  /** The implementation object under its short name; `h` is getInsets. */
  @JvmField val a = Impl()

  inner class Impl {
    fun h(typeMask: Int): Insets = getInsets(typeMask)
  }

  companion object {
    /** CONSUMED */
    @JvmField val b = WindowInsetsCompat(WindowInsets.CONSUMED)
  }

  object Type {
    @JvmStatic fun statusBars(): Int = WindowInsets.Type.statusBars()

    @JvmStatic fun displayCutout(): Int = WindowInsets.Type.displayCutout()
  }
}
