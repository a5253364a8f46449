// Kotlin's arrayListOf under the name the tree uses.
package collections

object ListUtils {
  @JvmStatic fun <T> arrayListOf(items: Array<T>): ArrayList<T> = kotlin.collections.arrayListOf(*items)

  @JvmStatic fun <T> listOf(items: Array<T>): List<T> = items.toList()

  /** indices */
  @JvmStatic fun indices(collection: Collection<*>): ranges.IndexRange = ranges.IndexRange(0, collection.size - 1)
}
