// Kotlin's CollectionsKt outlines under the name the tree uses.
package collections

object CollectionCopies {
  /** The collection's size, or 10 when the iterable is not a collection. */
  @JvmStatic fun collectionSizeOrDefault(iterable: Iterable<*>): Int =
    if (iterable is Collection<*>) iterable.size else 10

  @JvmStatic fun sizeOrDefault(iterable: Iterable<*>): Int = collectionSizeOrDefault(iterable)
}
