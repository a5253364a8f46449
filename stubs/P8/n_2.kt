// Kotlin's CollectionsKt under the short name the tree uses; each member hands on to kotlin-stdlib.
package P8

object n_2 {
  /** single */
  @JvmStatic fun <T> D0(iterable: Iterable<T>): T = iterable.single()

  /** toList */
  @JvmStatic fun <T> O0(iterable: Iterable<T>): List<T> = iterable.toList()

  /** plus(element) */
  @JvmStatic fun <T> C0(collection: Collection<T>, element: T): List<T> = collection + element

  /** firstOrNull */
  @JvmStatic fun <T> q0(list: List<T>): T? = list.firstOrNull()

  /** takeLast */
  @JvmStatic fun <T> L0(n: Int, list: List<T>): List<T> = list.takeLast(n)

  /** joinToString with the defaults the mask leaves out */
  @JvmStatic fun u0(
    iterable: Iterable<*>, separator: CharSequence, prefix: CharSequence?, postfix: CharSequence?,
    transform: Function1<Any?, CharSequence>?, mask: Int,
  ): String = iterable.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform?.let { t -> { t(it) } })
}
