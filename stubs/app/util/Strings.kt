// Kotlin string-concatenation outline under the name the tree uses.
package app.util

object Strings {
  @JvmStatic fun concat(a: String, b: String): String = a + b
}
