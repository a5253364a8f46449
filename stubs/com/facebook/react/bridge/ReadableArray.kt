// Stand-in for React Native's ReadableArray: a JS array as a module reads it.
package com.facebook.react.bridge

interface ReadableArray {
  fun size(): Int
  fun isNull(index: Int): Boolean
  fun getType(index: Int): ReadableType
  fun getBoolean(index: Int): Boolean
  fun getDouble(index: Int): Double
  fun getInt(index: Int): Int
  fun getString(index: Int): String?
  fun getMap(index: Int): ReadableMap?
  fun getArray(index: Int): ReadableArray?
  fun toArrayList(): ArrayList<Any?>
}
