// Kotlin's StringsKt outline under the name the tree uses.
package text

object StringUtils {
  @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

  @JvmStatic fun isBlank(text: CharSequence): Boolean = text.isBlank()

  /** take(n), count first */
  @JvmStatic fun truncate(count: Int, text: String): String = text.take(count)

  @JvmStatic fun trim(text: String): CharSequence = text.trim()

  @JvmStatic fun containsSubstring(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}
