// Kotlin's EmptyList under the short name the tree uses.
package P8

object w_2 : List<Any?> by emptyList() {
  @JvmField val j: w_2 = this

  override fun equals(other: Any?) = other is List<*> && other.isEmpty()

  override fun hashCode() = 1

  override fun toString() = "[]"
}
