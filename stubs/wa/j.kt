// Kotlin's MatchResult over a java.util.regex match: a is the matcher, a() the group values.
package wa

import java.util.regex.Matcher

class j(@JvmField val a: Matcher) {
  fun a(): List<String> = P8.F_2((0..a.groupCount()).map { a.group(it).orEmpty() })
}
