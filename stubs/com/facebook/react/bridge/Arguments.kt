// Stand-in for React Native's Arguments: makes bridge maps and arrays.
package com.facebook.react.bridge

object Arguments {
  /**
   * Gives a JavaOnlyMap held in plain objects, where React Native's Arguments gives a
   * native-backed WritableNativeMap; createArray differs the same way.
   */
  @JvmStatic fun createMap(): WritableMap = JavaOnlyMap()

  @JvmStatic fun createArray(): WritableArray = JavaOnlyArray()

  /** A list of strings, numbers, booleans, maps and lists as a bridge array. */
  @JvmStatic fun fromList(list: List<*>): WritableArray {
    val array = JavaOnlyArray()
    for (value in list) {
      when (value) {
        null -> array.pushNull()
        is Boolean -> array.pushBoolean(value)
        is Number -> array.pushDouble(value.toDouble())
        is String -> array.pushString(value)
        is ReadableMap -> array.pushMap(value)
        is ReadableArray -> array.pushArray(value)
        is List<*> -> array.pushArray(fromList(value))
        is Map<*, *> -> array.pushMap(makeNativeMap(value))
        else -> array.pushString(value.toString())
      }
    }
    return array
  }

  /** A bridge map as a Bundle: numbers as doubles, maps as bundles, arrays as lists. */
  @JvmStatic fun toBundle(map: ReadableMap?): android.os.Bundle? {
    if (map == null) return null
    val bundle = android.os.Bundle()
    val keys = map.keySetIterator()
    while (keys.hasNextKey()) {
      val key = keys.nextKey()
      when (map.getType(key)) {
        ReadableType.Null -> bundle.putString(key, null)
        ReadableType.Boolean -> bundle.putBoolean(key, map.getBoolean(key))
        ReadableType.Number -> bundle.putDouble(key, map.getDouble(key))
        ReadableType.String -> bundle.putString(key, map.getString(key))
        ReadableType.Map -> bundle.putBundle(key, toBundle(map.getMap(key)))
        ReadableType.Array -> bundle.putSerializable(key, map.getArray(key)?.toArrayList())
      }
    }
    return bundle
  }

  /** A map of bridge values as a bridge map. */
  @JvmStatic fun makeNativeMap(map: Map<*, *>): WritableMap {
    val out = JavaOnlyMap()
    for ((key, value) in map) {
      val k = key.toString()
      when (value) {
        null -> out.putNull(k)
        is Boolean -> out.putBoolean(k, value)
        is Number -> out.putDouble(k, value.toDouble())
        is String -> out.putString(k, value)
        is ReadableMap -> out.putMap(k, value)
        is ReadableArray -> out.putArray(k, value)
        is List<*> -> out.putArray(k, fromList(value))
        is Map<*, *> -> out.putMap(k, makeNativeMap(value))
        else -> out.putString(k, value.toString())
      }
    }
    return out
  }
}
