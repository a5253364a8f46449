// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package reflection

typealias ClassDescriptor = introspection.ClassDescriptor
typealias PropertyDescriptor = introspection.PropertyDescriptor
typealias PropertyAccessor = introspection.PropertyAccessor
typealias TypeArgument = introspection.TypeArgument

object TypeFactories {
  @JvmField val BOOLEAN: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val LONG: introspection.TypeArgument = introspection.Types.LONG
  @JvmField val NULLABLE_LONG: introspection.TypeArgument = introspection.Types.NULLABLE_LONG
  @JvmField val NULLABLE_STRING: introspection.TypeArgument = introspection.Types.NULLABLE_STRING
  @JvmField val STRING: introspection.TypeArgument = introspection.Types.STRING
  @JvmStatic fun typeOf(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument = introspection.Types.scalar(jClass, nullable, descriptor)
  @JvmStatic fun parameterizedTypeOf(jClass: Class<*>, nullable: Boolean, arguments: List<introspection.TypeArgument>): introspection.TypeArgument = introspection.Types.generic(jClass, nullable, arguments)
}
