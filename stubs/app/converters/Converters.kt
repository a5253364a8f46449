// Stand-ins for Expo's type converter lookup: a converter for a type, from a source or the defaults.
package app.converters

fun interface ValueConverter {
  fun convert(value: Any?): Any?
}

fun interface ConverterSource {
  fun converterFor(type: Any?): ValueConverter?
}

class ConverterLookup(@JvmField val type: Any?, @JvmField val source: ConverterSource?)

object DefaultConverters {
  /**
   * Passes any type through unchanged, while Expo's provider converts by type or throws.
   */
  @JvmStatic fun converterFor(type: Any?): ValueConverter = ValueConverter { it }
}

/** Converts one JS value (plain, a Dynamic, a map or a list) to the Kotlin type it was made for. */
abstract class TypeConverter {
  abstract fun convert(value: Any?, context: app.calls.CallContext?, strict: Boolean): Any?
}
