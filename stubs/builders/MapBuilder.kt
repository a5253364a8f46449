// Kotlin's buildMap under the name the tree uses.
package builders

class MapBuilder {
  private val map = LinkedHashMap<Any?, Any?>()

  fun put(key: Any?, value: Any?) = map.put(key, value)

  fun build(): Map<Any?, Any?> = map
}
