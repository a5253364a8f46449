// Stand-in for the record introspection runtime (Expo's pika): class, property, annotation and
// type descriptors that the generated descriptor objects of records are made of.
package introspection

/** An annotation on a record class or property: its class and arguments. */
open class AnnotationDescriptor(val annotationType: Class<*>, val flags: Int, val arguments: Map<String, Any?>)

/** One function a record class declares; kept only as a count. */
open class ParamInfo(val flags: Int)

typealias TypeArgument = types.TypeArgument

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

/** A record class with its annotations and properties; it registers itself for its class. */
open class ClassDescriptor(
  val clazz: Class<*>,
  annotations: Array<out AnnotationDescriptor>,
  properties: Array<out PropertyDescriptor?>,
  primaryCtorParams: Array<out ParamInfo>,
) {
  val annotations: List<AnnotationDescriptor> = annotations.toList()
  val properties: List<PropertyDescriptor> = properties.filterNotNull()

  init {
    Types.register(clazz, this)
  }
}

/** A record that hands out its own descriptor. */
interface Introspectable {
  fun getIntrospectionData(): ClassDescriptor? = null
}

/** The type descriptors the generated code uses. */
object Types {
  private val descriptors = java.util.concurrent.ConcurrentHashMap<Class<*>, ClassDescriptor>()

  @JvmStatic fun scalar(jClass: Class<*>, nullable: Boolean, descriptor: ClassDescriptor?): TypeArgument {
    if (descriptor != null) descriptors[jClass] = descriptor
    return types.ScalarType(support.ValueHolder(jClass), nullable, descriptor)
  }

  @JvmStatic fun generic(jClass: Class<*>, nullable: Boolean, arguments: List<TypeArgument>): TypeArgument =
    types.GenericType(support.ValueHolder(jClass), nullable, arguments)

  @JvmStatic fun register(jClass: Class<*>, descriptor: ClassDescriptor) {
    descriptors[jClass] = descriptor
  }

  /** The descriptor of a record class, as its generated code or the record itself gives it. */
  @JvmStatic fun descriptorOf(jClass: Class<*>): ClassDescriptor? = descriptors[jClass]
    ?: if (!Introspectable::class.java.isAssignableFrom(jClass)) null
    else (jClass.getDeclaredConstructor().newInstance() as Introspectable).getIntrospectionData()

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
