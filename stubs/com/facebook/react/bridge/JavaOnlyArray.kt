// Stand-in for React Native's JavaOnlyArray: a writable array backed by a real list.
package com.facebook.react.bridge

/**
 * Has none of React Native's static of or from factories: an array starts empty and grows only
 * through the push methods.
 */
class JavaOnlyArray : WritableArray {
  private val values = ArrayList<Any?>()

  override fun size() = values.size
  override fun isNull(index: Int) = values[index] == null
  override fun getType(index: Int) = JavaOnlyMap.typeOf(values[index])
  override fun getBoolean(index: Int) = values[index] as Boolean
  override fun getDouble(index: Int) = (values[index] as Number).toDouble()
  override fun getInt(index: Int) = (values[index] as Number).toInt()
  override fun getString(index: Int) = values[index] as String?
  override fun getMap(index: Int) = values[index] as ReadableMap?
  override fun getArray(index: Int) = values[index] as ReadableArray?
  override fun toArrayList(): ArrayList<Any?> = values.mapTo(ArrayList()) { JavaOnlyMap.plain(it) }

  override fun pushNull() { values += null }
  override fun pushBoolean(value: Boolean) { values += value }
  override fun pushDouble(value: Double) { values += value }
  override fun pushInt(value: Int) { values += value.toDouble() }
  override fun pushString(value: String?) { values += value }
  override fun pushMap(value: ReadableMap?) { values += value }
  override fun pushArray(value: ReadableArray?) { values += value }

  override fun equals(other: Any?) = other is JavaOnlyArray && other.values == values
  override fun hashCode() = values.hashCode()
  override fun toString() = values.toString()
}
