// Kotlin's Unit under the name the tree uses; `a` is its instance.
package lang

object Unit {
  @JvmField val a: kotlin.Unit = kotlin.Unit
}
