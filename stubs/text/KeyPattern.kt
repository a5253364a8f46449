// Kotlin's Regex under the name the tree uses: a pattern a whole input must match.
package text

class KeyPattern(pattern: String) {
  private val regex = Regex(pattern)

  fun matches(input: CharSequence): Boolean = regex.matches(input)
}
