// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package descriptors

typealias ClassDescriptor = introspection.ClassDescriptor
typealias PropertyDescriptor = introspection.PropertyDescriptor
typealias PropertyAccessor = introspection.PropertyAccessor

object TypeFactories {
  @JvmField val BOOLEAN: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val DOUBLE: introspection.TypeArgument = introspection.Types.DOUBLE
  @JvmField val NULLABLE_BOOLEAN: introspection.TypeArgument = introspection.Types.NULLABLE_BOOLEAN
  @JvmField val NULLABLE_DOUBLE: introspection.TypeArgument = introspection.Types.NULLABLE_DOUBLE
  @JvmField val NULLABLE_FLOAT: introspection.TypeArgument = introspection.Types.NULLABLE_FLOAT
  @JvmField val NULLABLE_STRING: introspection.TypeArgument = introspection.Types.NULLABLE_STRING
  @JvmField val STRING: introspection.TypeArgument = introspection.Types.STRING
  @JvmField val booleanType: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val intType: introspection.TypeArgument = introspection.Types.INT
  @JvmField val nullableBooleanType: introspection.TypeArgument = introspection.Types.NULLABLE_BOOLEAN
  @JvmField val nullableDoubleType: introspection.TypeArgument = introspection.Types.NULLABLE_DOUBLE
  @JvmField val nullableIntType: introspection.TypeArgument = introspection.Types.NULLABLE_INT
  @JvmField val nullableLongType: introspection.TypeArgument = introspection.Types.NULLABLE_LONG
  @JvmField val nullableStringType: introspection.TypeArgument = introspection.Types.NULLABLE_STRING
  @JvmField val stringType: introspection.TypeArgument = introspection.Types.STRING
  @JvmStatic fun scalarTypeOf(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument = introspection.Types.scalar(jClass, nullable, descriptor)
  @JvmStatic fun classType(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument = introspection.Types.scalar(jClass, nullable, descriptor)
}

object DescriptorConstants {
  @JvmField val EMPTY_PARAMS: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
}

/** Stand-in for a library descriptor the tree only prints. */
class Descriptor
