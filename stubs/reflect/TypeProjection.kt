// Kotlin's KTypeProjection companion under the name the tree uses.
package reflect

class TypeProjection {
  companion object {
    @JvmField val companion = TypeProjection()
  }
}
