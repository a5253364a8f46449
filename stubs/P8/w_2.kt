// Kotlin's EmptyList under the short name the tree uses.
package P8

object w_2 {
  @JvmField val j: List<Any?> = emptyList()
}
