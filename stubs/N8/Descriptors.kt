// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package N8

typealias i = introspection.PropertyAccessor
typealias f_2 = introspection.ClassDescriptor
typealias h_2 = introspection.PropertyDescriptor
typealias m_2 = introspection.TypeArgument

/** The type descriptors, under their short names. */
object p_2 {
  @JvmField val a: introspection.TypeArgument = introspection.Types.INT
  @JvmField val b: introspection.TypeArgument = introspection.Types.NULLABLE_INT
  @JvmField val d: introspection.TypeArgument = introspection.Types.NULLABLE_LONG
  @JvmField val f: introspection.TypeArgument = introspection.Types.NULLABLE_FLOAT
  @JvmField val g: introspection.TypeArgument = introspection.Types.DOUBLE
  @JvmField val h: introspection.TypeArgument = introspection.Types.NULLABLE_DOUBLE
  @JvmField val k: introspection.TypeArgument = introspection.Types.BOOLEAN
  @JvmField val l: introspection.TypeArgument = introspection.Types.NULLABLE_BOOLEAN

  @JvmStatic fun a(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument =
    introspection.Types.scalar(jClass, nullable, descriptor)

  @JvmStatic fun b(jClass: Class<*>, nullable: Boolean, arguments: List<introspection.TypeArgument>): introspection.TypeArgument =
    introspection.Types.generic(jClass, nullable, arguments)
}

/** No functions. */
object e_2 {
  @JvmField val b: Array<introspection.ParamInfo> = introspection.Types.NO_PARAMS
}
