// Kotlin's StringsKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package text

object StringEdits {
  @JvmStatic fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

  @JvmStatic fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
