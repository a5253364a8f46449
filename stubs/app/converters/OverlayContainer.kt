// Stand-in for Expo's type converter provider: the converter of each argument or field type.
// Records go to the app's RecordConversionStrategy (through their descriptors when they have one,
// else by reflection), lists convert item by item, and plain values are checked against their class.
package app.converters

import app.calls.CallContext
import app.records.RecordConversionStrategy
import app.types.TypeDescriptor
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableArray
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.records.Record
import typeinfo.GenericTypeDescriptor

class OverlayContainer {
  fun obtainConverter(type: TypeDescriptor): TypeConverter {
    val jClass = type.type.javaType()
    // Maps, arrays and other types that are neither records nor collections get the plain
    // converter here, while Expo has dedicated converters for them.
    return when {
      jClass != null && Record::class.java.isAssignableFrom(jClass) ->
        RecordConversionStrategy(this, type, if (type.type.introspection() != null) 0 else 1)
      jClass != null && Collection::class.java.isAssignableFrom(jClass) -> {
        val item = (type.type as? GenericTypeDescriptor)?.arguments?.firstOrNull()
        ListConverter(item?.let { obtainConverter(TypeDescriptor(it) { null }) })
      }
      else -> ValueConverter(jClass)
    }
  }

  private class ListConverter(private val item: TypeConverter?) : TypeConverter() {
    override fun convert(value: Any?, context: CallContext?, strict: Boolean): Any? = when (value) {
      null -> null
      is Dynamic -> convert(value.asAny(), context, strict)
      is ReadableArray -> convert(value.toArrayList(), context, strict)
      is Collection<*> -> value.map { if (item == null) it else item.convert(it, context, strict) }
      else -> throw CodedException("ERR_CONVERSION", "Cannot convert '$value' to a list", null)
    }
  }

  private class ValueConverter(private val jClass: Class<*>?) : TypeConverter() {
    override fun convert(value: Any?, context: CallContext?, strict: Boolean): Any? {
      val plain = if (value is Dynamic) value.asAny() else value
      if (plain == null || jClass == null) return plain
      val boxed = jClass.kotlin.javaObjectType
      return when {
        boxed.isInstance(plain) -> plain
        plain is Number && boxed == Int::class.javaObjectType -> plain.toInt()
        plain is Number && boxed == Long::class.javaObjectType -> plain.toLong()
        plain is Number && boxed == Float::class.javaObjectType -> plain.toFloat()
        plain is Number && boxed == Double::class.javaObjectType -> plain.toDouble()
        // Matches names ignoring case and throws NoSuchElementException when none matches, while
        // Expo matches exactly and throws its own coded error.
        plain is String && jClass.isEnum -> jClass.enumConstants.first { (it as Enum<*>).name.equals(plain, ignoreCase = true) }
        plain is String && boxed == java.net.URI::class.java -> java.net.URI(plain)
        plain is String && boxed == android.net.Uri::class.java -> android.net.Uri.parse(plain)
        else -> throw CodedException("ERR_CONVERSION", "Cannot convert '$plain' to ${jClass.simpleName}", null)
      }
    }
  }
}
