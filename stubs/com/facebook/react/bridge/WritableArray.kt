// Stand-in for React Native's WritableArray.
package com.facebook.react.bridge

interface WritableArray : ReadableArray {
  fun pushNull()
  fun pushBoolean(value: Boolean)
  fun pushDouble(value: Double)
  fun pushInt(value: Int)
  fun pushString(value: String?)
  fun pushMap(value: ReadableMap?)
  fun pushArray(value: ReadableArray?)
}
