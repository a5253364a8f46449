// Kotlin's CollectionsKt under the short name the tree uses; each member hands on to kotlin-stdlib.
package P8

object o_2 {
  /** listOf, as Java calls it */
  @JvmStatic fun <T> U(vararg elements: T): List<T> = listOf(*elements)

  /** listOf, as the Kotlin callers pass an array */
  @JvmStatic @JvmName("UArray") fun <T> U(elements: Array<out T>): List<T> = listOf(*elements)
}
