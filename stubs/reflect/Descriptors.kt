// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package reflect

typealias ClassDescriptor = introspection.ClassDescriptor
typealias PropertyDescriptor = introspection.PropertyDescriptor
typealias PropertyAccessor = introspection.PropertyAccessor
typealias TypeArgument = introspection.TypeArgument

object TypeFactories {
  @JvmField val BOOLEAN: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val INT: introspection.TypeArgument = introspection.Types.INT
  @JvmField val LONG: introspection.TypeArgument = introspection.Types.LONG
  @JvmField val NULLABLE_BOOLEAN: introspection.TypeArgument = introspection.Types.NULLABLE_BOOLEAN
  @JvmField val NULLABLE_LONG: introspection.TypeArgument = introspection.Types.NULLABLE_LONG
  @JvmField val NULLABLE_STRING: introspection.TypeArgument = introspection.Types.NULLABLE_STRING
  @JvmField val STRING: introspection.TypeArgument = introspection.Types.STRING
  @JvmStatic fun forClass(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument = introspection.Types.scalar(jClass, nullable, descriptor)
  @JvmStatic fun forGenericClass(jClass: Class<*>, nullable: Boolean, arguments: List<introspection.TypeArgument>): introspection.TypeArgument = introspection.Types.generic(jClass, nullable, arguments)
}

object DescriptorConstants {
  @JvmField val DEFAULT_PARAM_INFOS: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
}
