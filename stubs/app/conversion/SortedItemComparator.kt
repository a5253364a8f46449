// Stand-in for Expo's base converter of JS objects into records: it takes a map or a ReadableMap
// and leaves the fields to the strategy that extends it.
package app.conversion

import app.calls.CallContext
import app.converters.OverlayContainer
import app.converters.TypeConverter
import app.records.RecordObject
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableMap
import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.KClass

abstract class SortedItemComparator(val converterProvider: OverlayContainer, val descriptor: Any) : TypeConverter() {
  /** Makes empty instances of a record class through its no-argument constructor. */
  class InstanceFactory(private val jClass: Class<*>) {
    /**
     * Throws when there is no no-argument constructor, where Expo's factory falls back to an
     * unsafe allocator.
     */
    fun create(): Any = jClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
  }

  fun instanceFactory(kClass: KClass<*>) = InstanceFactory(kClass.java)

  abstract fun convertFromMap(map: Map<*, *>, callContext: CallContext, strict: Boolean): RecordObject

  abstract fun convertFromReadableMap(map: ReadableMap, callContext: CallContext, strict: Boolean): RecordObject

  override fun convert(value: Any?, context: CallContext?, strict: Boolean): Any? = when (value) {
    null -> null
    is Dynamic -> convert(value.asAny(), context, strict)
    is ReadableMap -> convertFromReadableMap(value, context!!, strict)
    is Map<*, *> -> convertFromMap(value, context!!, strict)
    is RecordObject -> value
    else -> throw CodedException("ERR_CONVERSION", "Cannot convert '$value' to a record", null)
  }
}
