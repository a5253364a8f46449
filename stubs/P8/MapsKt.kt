// Kotlin's MapsKt and CollectionsKt helpers under the short names the tree uses.
package P8

object B_2 {
  /** mapOf */
  @JvmStatic fun <K, V> Q(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)

  /** plus */
  @JvmStatic fun <K, V> S(first: Map<out K, V>, second: Map<out K, V>): Map<K, V> = first + second
}

object C_2 {
  /** mapOf, one pair */
  @JvmStatic fun <K, V> N(pair: Pair<K, V>): Map<K, V> = mapOf(pair)
}

object p_2 {
  /** collectionSizeOrDefault(10) */
  @JvmStatic fun Z(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
}
