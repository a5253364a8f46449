// Kotlin's EmptyIterator under the short name the tree uses.
package P8

object v_2 {
  @JvmField val j: Iterator<Nothing> = emptyList<Nothing>().iterator()
}
