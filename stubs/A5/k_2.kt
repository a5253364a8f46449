// Kotlin's mapOf(key to value) under the short name the tree uses.
package A5

object k_2 {
  /** Three strings joined */
  @JvmStatic fun i(a: String, b: String, c: String): String = a + b + c

  @JvmStatic fun <K, V> m(key: K, value: V): Map<K, V> = mapOf(key to value)
}
