// Kotlin's StringsKt outline under the name the tree uses.
package text

object StringUtils {
  @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
