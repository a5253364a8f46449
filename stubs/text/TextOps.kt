// Kotlin's StringsKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package text

object TextOps {
  @JvmStatic fun split(text: CharSequence, delimiters: CharArray): List<String> = text.split(*delimiters)

  @JvmStatic fun trim(text: CharSequence): CharSequence = text.trim()
}
