// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package app.descriptors

typealias ClassDescriptor = introspection.ClassDescriptor
typealias PropertyDescriptor = introspection.PropertyDescriptor
typealias PropertyAccessor = introspection.PropertyAccessor

object TypeFactories {
  @JvmField val INT: introspection.TypeArgument = introspection.Types.INT
  @JvmField val NULLABLE_STRING: introspection.TypeArgument = introspection.Types.NULLABLE_STRING
  @JvmField val STRING: introspection.TypeArgument = introspection.Types.STRING
  @JvmField val boolean: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val booleanType: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val double: introspection.TypeArgument = introspection.Types.DOUBLE
  @JvmField val nullableBoolean: introspection.TypeArgument = introspection.Types.NULLABLE_BOOLEAN
  @JvmField val nullableDouble: introspection.TypeArgument = introspection.Types.NULLABLE_DOUBLE
  @JvmField val nullableString: introspection.TypeArgument = introspection.Types.NULLABLE_STRING
  @JvmField val string: introspection.TypeArgument = introspection.Types.STRING
  @JvmField val stringType: introspection.TypeArgument = introspection.Types.STRING
  @JvmStatic fun objectType(jClass: Class<*>, optional: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument = introspection.Types.scalar(jClass, optional, descriptor)
}

object DescriptorConstants {
  @JvmField val defaultParams: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
  @JvmField val DEFAULT_ENTRIES: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
  @JvmField val noParameters: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
}

/** A record that hands out its own descriptor. */
interface IntrospectionSource {
  val introspectionData: introspection.ClassDescriptor
}
