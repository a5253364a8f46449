// Kotlin's mapOf(pair) under the name the tree uses.
package collections

object CollectionUtilsKt {
  @JvmStatic fun <K, V> mapOfPair(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}
