// The not-null assertion with a message that the tree's merged React host code calls.
package checks

object Checks {
  @JvmStatic fun assertNotNull(value: Any?, message: String): Any = requireNotNull(value) { message }
}
