// Kotlin's Class.forName outline under the short name the tree uses (no checked exception for Java).
package K7

object a_2 {
  /** Class.forName */
  @JvmStatic fun v(name: String): Class<*> = Class.forName(name)
}
