// Stand-in for React Native's JavaOnlyMap: a writable map backed by a real map. Numbers are Doubles,
// nested objects maps and arrays, as the bridge delivers them.
package com.facebook.react.bridge

/**
 * Has none of React Native's static of or from factories, nor its merge and copy: a map starts
 * empty and changes only through the put methods.
 */
class JavaOnlyMap : WritableMap {
  private val values = LinkedHashMap<String, Any?>()

  override fun hasKey(name: String) = values.containsKey(name)
  override fun isNull(name: String) = values[name] == null
  override fun getType(name: String) = typeOf(values[name])
  override fun getBoolean(name: String) = values[name] as Boolean
  override fun getDouble(name: String) = (values[name] as Number).toDouble()
  override fun getInt(name: String) = (values[name] as Number).toInt()
  override fun getString(name: String) = values[name] as String?
  override fun getMap(name: String) = values[name] as ReadableMap?
  override fun getArray(name: String) = values[name] as ReadableArray?

  override fun keySetIterator(): ReadableMapKeySetIterator {
    val keys = values.keys.toList().iterator()
    return object : ReadableMapKeySetIterator {
      override fun hasNextKey() = keys.hasNext()
      override fun nextKey() = keys.next()
    }
  }

  override fun toHashMap(): HashMap<String, Any?> =
    values.mapValuesTo(HashMap()) { (_, v) -> plain(v) }

  override fun putNull(key: String) { values[key] = null }
  override fun putBoolean(key: String, value: Boolean) { values[key] = value }
  override fun putDouble(key: String, value: Double) { values[key] = value }
  override fun putInt(key: String, value: Int) { values[key] = value.toDouble() }
  override fun putString(key: String, value: String?) { values[key] = value }
  override fun putMap(key: String, value: ReadableMap?) { values[key] = value }
  override fun putArray(key: String, value: ReadableArray?) { values[key] = value }

  override fun equals(other: Any?) = other is JavaOnlyMap && other.values == values
  override fun hashCode() = values.hashCode()
  override fun toString() = values.toString()

  companion object {
    internal fun typeOf(value: Any?): ReadableType = when (value) {
      null -> ReadableType.Null
      is Boolean -> ReadableType.Boolean
      is Number -> ReadableType.Number
      is String -> ReadableType.String
      is ReadableMap -> ReadableType.Map
      is ReadableArray -> ReadableType.Array
      else -> throw IllegalArgumentException("not a bridge value: $value")
    }

    internal fun plain(value: Any?): Any? = when (value) {
      is ReadableMap -> value.toHashMap()
      is ReadableArray -> value.toArrayList()
      else -> value
    }
  }
}
