// Stand-in for React Native's Dynamic: one entry of a ReadableMap, read when asked.
package com.facebook.react.bridge

class Dynamic(private var map: ReadableMap?, private val name: String) {
  val type: ReadableType get() = map!!.getType(name)

  /** The entry as a plain value: null, Boolean, Double, String, a map or a list. */
  fun asAny(): Any? = map!!.toHashMap()[name]

  fun recycle() {
    map = null
  }
}
