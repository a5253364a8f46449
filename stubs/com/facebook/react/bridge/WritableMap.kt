// Stand-in for React Native's WritableMap.
package com.facebook.react.bridge

/**
 * Lacks React Native's merge and copy.
 */
interface WritableMap : ReadableMap {
  fun putNull(key: String)
  fun putBoolean(key: String, value: Boolean)
  fun putDouble(key: String, value: Double)
  fun putInt(key: String, value: Int)
  fun putString(key: String, value: String?)
  fun putMap(key: String, value: ReadableMap?)
  fun putArray(key: String, value: ReadableArray?)
}
