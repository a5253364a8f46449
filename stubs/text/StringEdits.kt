// Kotlin's StringsKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package text

object StringEdits {
  @JvmStatic fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

  @JvmStatic fun replaceChar(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

  @JvmStatic fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

  @JvmStatic fun endsWith(text: String, suffix: String, ignoreCase: Boolean): Boolean = text.endsWith(suffix, ignoreCase)

  /**
   * Always pads with '0'; Kotlin's padStart defaults to a space.
   */
  @JvmStatic fun padStart(length: Int, text: String): String = text.padStart(length, '0')

  @JvmStatic fun trim(text: String): CharSequence = text.trim()

  @JvmStatic fun take(n: Int, text: String): String = text.take(n)
}
