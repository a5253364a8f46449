// Kotlin's MapsKt outlines under the name the tree uses; each member hands on to kotlin-stdlib.
package collections

object MapUtils {
  @JvmStatic fun <K, V> hashMapOf(vararg pairs: Pair<K, V>): HashMap<K, V> = kotlin.collections.hashMapOf(*pairs)

  @JvmStatic fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(*pairs)

  @JvmStatic fun <K, V> ofPairs(pairs: Array<Pair<K, V>>): Map<K, V> = kotlin.collections.mapOf(*pairs)
}
