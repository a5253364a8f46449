// Kotlin's ComparisonsKt under the short name the tree uses.
package K7

object a_2 {
  /** coerceIn */
  @JvmStatic fun k(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

  /** coerceIn */
  @JvmStatic fun j(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

  /** compareValues */
  @JvmStatic fun m(a: Comparable<*>?, b: Comparable<*>?): Int = compareValues(a, b)

  /** listOf, one element */
  @JvmStatic fun <T> K(element: T): List<T> = listOf(element)

  /** Class.forName */
  @JvmStatic fun v(name: String): Class<*> = Class.forName(name)

  /** until */
  @JvmStatic fun Q(start: Int, end: Int): k9.a_2 = k9.a_2(start, end - 1)
}
