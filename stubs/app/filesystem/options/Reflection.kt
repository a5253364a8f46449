// The record introspection runtime (Expo's pika) under the nested names the file-system option
// descriptors use.
package app.filesystem.options

/**
 * Maps the nested reflection, annotation, parameter and support names onto introspection runtime
 * types through type aliases and forwarding factory functions.
 */
object Reflection {
  typealias PropertyAccessor = introspection.PropertyAccessor
  typealias ClassDescriptor = introspection.ClassDescriptor
  typealias PropertyDescriptor = introspection.PropertyDescriptor

  object TypeFactories {
    @JvmField val booleanType: introspection.TypeArgument = introspection.Types.BOOLEAN
    @JvmField val nullableBooleanType: introspection.TypeArgument = introspection.Types.NULLABLE_BOOLEAN
    @JvmField val mapArgument: introspection.TypeArgument = introspection.Types.STRING

    @JvmStatic fun classType(jClass: Class<*>, nullable: Boolean, descriptor: introspection.ClassDescriptor?): introspection.TypeArgument =
      introspection.Types.scalar(jClass, nullable, descriptor)

    @JvmStatic fun genericType(jClass: Class<*>, nullable: Boolean, arguments: List<introspection.TypeArgument>): introspection.TypeArgument =
      introspection.Types.generic(jClass, nullable, arguments)
  }
}

object Annotations {
  typealias Annotation2 = introspection.AnnotationDescriptor
}

object Params {
  typealias ParamInfo = introspection.ParamInfo
}

object Support {
  object PrimitiveTypes {
    @JvmField val INSTANCE: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
  }

  object ListUtils {
    @JvmStatic fun <T> asList(array: Array<out T>): List<T> = array.asList()
  }
}
