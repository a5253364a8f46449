// Kotlin's CollectionsKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package collections

object CollectionOps {
  @JvmStatic fun <T> toSet(iterable: Iterable<T>): Set<T> = iterable.toSet()

  @JvmStatic fun <T> firstItem(iterable: Iterable<T>): T = iterable.first()

  @JvmStatic fun <T> toMutableList(collection: Collection<T>): MutableList<T> = collection.toMutableList()

  @JvmStatic fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()

  /** sortedWith */
  @JvmStatic fun <T> sortedCopy(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> = iterable.sortedWith(comparator)

  /** drop */
  @JvmStatic fun <T> skip(iterable: Iterable<T>, n: Int): List<T> = iterable.drop(n)

  @JvmStatic fun <T> asSequence(iterable: Iterable<T>): Sequence<T> = iterable.asSequence()

  @JvmStatic fun <T> take(iterable: Iterable<T>, n: Int): List<T> = iterable.take(n)

  /** getOrNull, index first */
  @JvmStatic fun <T> getOrNull(index: Int, list: List<T>): T? = list.getOrNull(index)
}
