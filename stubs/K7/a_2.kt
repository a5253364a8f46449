// Kotlin's ComparisonsKt under the short name the tree uses.
package K7

object a_2 {
  /** compareValues */
  @JvmStatic fun m(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)

  /** listOf, one element */
  @JvmStatic fun <T> K(element: T): List<T> = listOf(element)
}
