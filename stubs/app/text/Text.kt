// Kotlin's Regex and StringsKt.isBlank under the names the tree uses.
package app.text

import java.util.regex.Pattern

class PatternHolder(val pattern: Pattern)

object StringUtils {
  @JvmStatic fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
