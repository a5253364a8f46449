// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package util

/** No annotation arguments: the object is the empty map itself. */
object PrimitiveTypes : Map<String, Any?> by introspection.Types.NO_ARGUMENTS

object AnnotationValues {
  @JvmField val EMPTY: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}

object EmptyArguments {
  @JvmField val INSTANCE: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}

object ListUtils {
  @JvmStatic fun <T> asList(array: Array<out T>): List<T> = array.asList()

  @JvmStatic fun <T> listOf(elements: Array<out T>): List<T> = elements.asList()
}
