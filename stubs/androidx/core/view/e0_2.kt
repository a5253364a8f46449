// Stand-in for AndroidX's insets holder under the short name the tree uses.
package androidx.core.view

class e0_2(private val insets: androidx.core.graphics.Insets) {
  fun b(): Bottom = Bottom(insets.bottom)

  class Bottom(@JvmField val d: Int)
}
