// Kotlin's EmptyList under the name the tree uses.
package collections

object EmptyLists : List<Any?> by emptyList<Any?>() {
  @JvmField val EMPTY: List<Nothing> = emptyList()
}
