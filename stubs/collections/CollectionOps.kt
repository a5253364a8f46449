// Kotlin's CollectionsKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package collections

object CollectionOps {
  @JvmStatic fun toSet(iterable: Iterable<Any?>): Set<Any?> = iterable.toSet()

  @JvmStatic fun firstOrNull(list: List<Any?>): Any? = list.firstOrNull()
}
