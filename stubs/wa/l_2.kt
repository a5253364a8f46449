// Kotlin's Regex under the short name the tree uses.
package wa

class l_2(pattern: String) {
  val regex = Regex(pattern)
}
