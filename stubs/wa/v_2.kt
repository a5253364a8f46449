// Kotlin's StringsKt replace under the short name the tree uses.
package wa

object v_2 {
  /** replace(oldChar, newChar) */
  @JvmStatic fun L(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

  /** regionMatches */
  @JvmStatic fun J(offset: Int, otherOffset: Int, length: Int, text: String, other: String, ignoreCase: Boolean): Boolean =
    text.regionMatches(offset, other, otherOffset, length, ignoreCase)

  /** equals */
  @JvmStatic fun I(first: String?, second: String?): Boolean = first == second
}
