// Kotlin's KTypeProjection companion under the short name the tree uses.
package l9

class x_2 {
  companion object {
    @JvmField val c = x_2()
  }
}
