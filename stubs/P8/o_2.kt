// Kotlin's CollectionsKt under the short name the tree uses; each member hands on to kotlin-stdlib.
package P8

object o_2 {
  /** listOf */
  @JvmStatic fun <T> U(elements: Array<out T>): List<T> = listOf(*elements)
}
