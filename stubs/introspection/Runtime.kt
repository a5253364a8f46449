// Stand-in for the record introspection runtime (Expo's pika): class, property, annotation and
// type descriptors that the generated descriptor objects of records are made of.
package introspection

/** An annotation on a record class or property: its class and arguments. */
open class AnnotationDescriptor(val annotationType: Class<*>, val flags: Int, val arguments: Map<String, Any?>)

/** One function a record class declares; kept only as a count. */
open class ParamInfo(val flags: Int)

/** The type of a record property. */
sealed class TypeArgument(val jClass: Class<*>, val nullable: Boolean) {
  /** The record descriptor of the type, when it is a record itself. */
  open val introspection: ClassDescriptor? get() = null
}

class ScalarType(jClass: Class<*>, nullable: Boolean, override val introspection: ClassDescriptor?) : TypeArgument(jClass, nullable)

class GenericType(jClass: Class<*>, nullable: Boolean, val arguments: List<TypeArgument>) : TypeArgument(jClass, nullable)

/** One property of a record: read and written through the descriptor's accessor by index. */
open class PropertyDescriptor(
  val name: String,
  accessAnnots: Array<out AnnotationDescriptor>,
  val type: TypeArgument,
  val index: Int,
  val accessor: PropertyAccessor,
) {
  val annotations: List<AnnotationDescriptor> = accessAnnots.toList()

  fun get(obj: Any?): Any? = accessor.`__pika$PropertyGet`(obj, index)

  fun set(obj: Any?, value: Any?) = accessor.`__pika$PropertySet`(obj, index, value)
}

/** A record class with its annotations and properties. */
open class ClassDescriptor(
  val clazz: Class<*>,
  annotations: Array<out AnnotationDescriptor>,
  properties: Array<out PropertyDescriptor?>,
  primaryCtorParams: Array<out ParamInfo>,
) {
  val annotations: List<AnnotationDescriptor> = annotations.toList()
  val properties: List<PropertyDescriptor> = properties.filterNotNull()
  val functionCount: Int = primaryCtorParams.size
}

/** A record that hands out its own descriptor. */
interface Introspectable {
  fun getIntrospectionData(): ClassDescriptor? = null
}

/** The type descriptors the generated code uses. */
object Types {
  @JvmStatic fun scalar(jClass: Class<*>, nullable: Boolean, introspection: ClassDescriptor?): TypeArgument =
    ScalarType(jClass, nullable, introspection)

  @JvmStatic fun generic(jClass: Class<*>, nullable: Boolean, arguments: List<TypeArgument>): TypeArgument =
    GenericType(jClass, nullable, arguments)

  @JvmField val INT = scalar(Int::class.javaObjectType, false, null)
  @JvmField val NULLABLE_INT = scalar(Int::class.javaObjectType, true, null)
  @JvmField val LONG = scalar(Long::class.javaObjectType, false, null)
  @JvmField val NULLABLE_LONG = scalar(Long::class.javaObjectType, true, null)
  @JvmField val NULLABLE_FLOAT = scalar(Float::class.javaObjectType, true, null)
  @JvmField val DOUBLE = scalar(Double::class.javaObjectType, false, null)
  @JvmField val NULLABLE_DOUBLE = scalar(Double::class.javaObjectType, true, null)
  @JvmField val BOOLEAN = scalar(Boolean::class.javaObjectType, false, null)
  @JvmField val NULLABLE_BOOLEAN = scalar(Boolean::class.javaObjectType, true, null)
  @JvmField val STRING = scalar(String::class.java, false, null)
  @JvmField val NULLABLE_STRING = scalar(String::class.java, true, null)

  /** No annotation arguments. */
  @JvmField val NO_ARGUMENTS: Map<String, Any?> = emptyMap()

  /** No functions. */
  @JvmField val NO_PARAMS: Array<ParamInfo> = emptyArray()
}
