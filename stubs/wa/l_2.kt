// Kotlin's Regex under the short name the tree uses; `c` is matches.
package wa

class l_2(pattern: String) {
  val regex = Regex(pattern)

  fun c(input: CharSequence): Boolean = regex.matches(input)
}
