// Kotlin's Regex find outline under the name the tree uses.
package app.regex

import java.util.regex.Matcher

object RegexMatcher {
  @JvmStatic fun find(matcher: Matcher, from: Int, input: CharSequence): MatchResult? = matcher.pattern().toRegex().find(input, from)
}
