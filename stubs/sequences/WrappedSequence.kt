// Kotlin's sortedWith sequence under the name the tree uses (the int is R8's merged-class id).
package sequences

class WrappedSequence<T>(private val source: Sequence<T>, @Suppress("UNUSED_PARAMETER") id: Int, private val comparator: Comparator<in T>) : Sequence<T> {
  override fun iterator(): Iterator<T> = source.sortedWith(comparator).iterator()
}
