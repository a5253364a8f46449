// Kotlin's mapOf(key to value) under the short name the tree uses.
package A5

object k_2 {
  @JvmStatic fun <K, V> m(key: K, value: V): Map<K, V> = mapOf(key to value)
}
