// Expo's record field annotation under the names the generated descriptors use.
package app.records

typealias ReadAccess = expo.modules.kotlin.records.Field
typealias WriteAccess = expo.modules.kotlin.records.Required
typealias Required = expo.modules.kotlin.records.Required
typealias Introspectable = expo.modules.kotlin.records.Record

/** Expo's Record under the name the converters use. */
typealias RecordObject = expo.modules.kotlin.records.Record

/** A record field bound for conversion: the JS key, its type, how to set it and its converter. */
class PropertyBinding(
  val name: String,
  val type: app.types.TypeDescriptor,
  val setter: (Any?, Any?) -> Unit,
  val converter: app.converters.TypeConverter,
  val required: Boolean,
)

/** A reflected record field's converter, its @Field annotation and whether it is required. */
class PropertyInfo(val converter: app.converters.TypeConverter, val field: ReadAccess, val required: Boolean)
