// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package metadata

typealias ClassDescriptor = introspection.ClassDescriptor
typealias PropertyDescriptor = introspection.PropertyDescriptor
typealias PropertyAccessor = introspection.PropertyAccessor

object TypeFactories {
  @JvmField val Boolean: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val Int: introspection.TypeArgument = introspection.Types.INT
  @JvmField val NullableInt: introspection.TypeArgument = introspection.Types.NULLABLE_INT
  @JvmField val String: introspection.TypeArgument = introspection.Types.STRING
  @JvmStatic fun scalarType(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument = introspection.Types.scalar(jClass, nullable, descriptor)
  @JvmStatic fun genericType(jClass: Class<*>, nullable: Boolean, arguments: List<introspection.TypeArgument>): introspection.TypeArgument = introspection.Types.generic(jClass, nullable, arguments)
}

object DescriptorConstants {
  @JvmField val defaultFlags: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
}
