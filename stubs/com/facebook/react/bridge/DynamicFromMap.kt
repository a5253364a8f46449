// Stand-in for React Native's DynamicFromMap readers: one entry of a map, read as one type.
package com.facebook.react.bridge

object DynamicFromMap {
  @JvmStatic fun a(map: ReadableMap, name: String): Boolean = map.isNull(name)
  @JvmStatic fun b(map: ReadableMap, name: String): Boolean = map.getBoolean(name)
  @JvmStatic fun c(map: ReadableMap, name: String): Double = map.getDouble(name)
  @JvmStatic fun d(map: ReadableMap, name: String): Int = map.getInt(name)
  @JvmStatic fun e(map: ReadableMap, name: String): String? = map.getString(name)
  @JvmStatic fun f(map: ReadableMap, name: String): ReadableArray? = map.getArray(name)
  @JvmStatic fun g(map: ReadableMap, name: String): ReadableMap? = map.getMap(name)
  @JvmStatic fun h(map: ReadableMap, name: String): ReadableType = map.getType(name)
}
