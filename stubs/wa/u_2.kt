// Kotlin's StringsKt number parsing under the short name the tree uses.
package wa

object u_2 {
  /** toIntOrNull */
  @JvmStatic fun F(text: String): Int? = text.toIntOrNull()
}
