// Kotlin's Unit under the short name the tree uses.
package O8

object q_2 {
  @JvmField val a: Unit = Unit
}
