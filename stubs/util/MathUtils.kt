// Kotlin's listOf(element) outline under the name the tree uses.
package util

object MathUtils {
  @JvmStatic fun <T> singletonOf(element: T): List<T> = listOf(element)
}
