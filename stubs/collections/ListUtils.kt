// Kotlin's arrayListOf under the name the tree uses.
package collections

object ListUtils {
  @JvmStatic fun <T> arrayListOf(items: Array<T>): ArrayList<T> = kotlin.collections.arrayListOf(*items)
}
