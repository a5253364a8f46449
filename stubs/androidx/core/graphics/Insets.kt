// Stand-in for AndroidX's Insets.
package androidx.core.graphics

class Insets(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) {
  /** left, top, right, bottom under their short names */
  val a get() = left
  val b get() = top
  val c get() = right
  val d get() = bottom
}
