// Kotlin's StringsKt under the short name the tree uses; each member hands on to kotlin-stdlib.
package wa

object n_2 {
  /** isBlank */
  @JvmStatic fun a0(text: CharSequence): Boolean = text.isBlank()

  /** removePrefix */
  @JvmStatic fun f0(text: String, prefix: String): String = text.removePrefix(prefix)

  /** take, with its arguments the other way round */
  @JvmStatic fun s0(n: Int, text: String): String = text.take(n)

  /** indexOfAny(chars, start, ignoreCase) */
  @JvmStatic fun Z(text: CharSequence, chars: CharArray, start: Int, ignoreCase: Boolean): Int = text.indexOfAny(chars, start, ignoreCase)

  /** indexOf(string, start, ignoreCase) */
  @JvmStatic fun Y(text: CharSequence, other: String, start: Int, ignoreCase: Boolean, mask: Int): Int = text.indexOf(other, start, ignoreCase)

  /** regionMatches */
  @JvmStatic fun e0(text: CharSequence, offset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean =
    text.regionMatches(offset, other, otherOffset, length, ignoreCase)

  /** lastIndexOf(char) */
  @JvmStatic fun b0(text: String, char: Char, start: Int, mask: Int): Int = text.lastIndexOf(char)

  /** substringBefore(char) */
  @JvmStatic fun p0(text: String, delimiter: Char): String = text.substringBefore(delimiter)

  /** substringBeforeLast('.', missing) */
  @JvmStatic fun r0(text: String, missing: String): String = text.substringBeforeLast('.', missing)

  /** substringAfterLast('.', missing) */
  @JvmStatic fun o0(text: String, missing: String): String = text.substringAfterLast('.', missing)

  /** trim */
  @JvmStatic fun t0(text: CharSequence): CharSequence = text.trim()

  /** contains, one character */
  @JvmStatic fun Q(text: CharSequence, char: Char): Boolean = text.contains(char)

  /** contains */
  @JvmStatic fun P(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

  /** substringAfter */
  @JvmStatic fun l0(text: String, delimiter: String, missing: String): String = text.substringAfter(delimiter, missing)

  /** split */
  @JvmStatic fun i0(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)
}
