// Kotlin's regex find outline under the short name the tree uses.
package f7

import java.util.regex.Matcher

object l_2 {
  /** The first match at or after from, or null. */
  @JvmStatic fun a(matcher: Matcher, from: Int, input: CharSequence): wa.j? =
    if (matcher.find(from)) wa.j(matcher) else null
}
